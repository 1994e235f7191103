package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma.domain.dongle.ActivationDongle;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Create Activation Dongle Request
 */
public class CreateActivationDongleRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private static final String PROCEDURE_NAME = "".intern();
    private final ActivationDongle aActivationDongle;
    private final String aPINCode;
    private final String aPUKCode;

    /**
     * Constructor
     *
     * @param aActivationDongle
     *            ActivationDongle
     * @param aPINCode
     *            PIN code
     * @param aPUKCode
     *            PUK code
     */
    public CreateActivationDongleRequest(final ActivationDongle aActivationDongle, final String aPINCode,
            final String aPUKCode) {

        this.aActivationDongle = aActivationDongle;
        this.aPINCode = aPINCode;
        this.aPUKCode = aPUKCode;
    }

    /**
     * Get The ActivationDongle
     *
     * @return The ActivationDongle to store
     */
    public ActivationDongle getActivationDongle() {
        return this.aActivationDongle;
    }

    /**
     * Gets the PINcode
     *
     * @return The PINcode to store
     */
    public String getPINCode() {
        return this.aPINCode;
    }

    /**
     * Gets the PUKcode
     *
     * @return The PUKcode to store
     */
    public String getPUKCode() {
        return this.aPUKCode;
    }

    @Override
    public String getProcedureName() {
        return PROCEDURE_NAME;
    }
}
