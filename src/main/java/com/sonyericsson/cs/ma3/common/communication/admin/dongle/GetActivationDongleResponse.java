/*
 * Returns one fetched ActivationDongle as a ServerResponse. The constructor keeps the reference,
 * and the getter returns that same object, uncopied.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma.domain.dongle.ActivationDongle;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 *
 * GetActivationDongleResponse
 */
public class GetActivationDongleResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Not null-checked, so a null given to the constructor comes back unchanged from
     * getActivationDongle.
     */
    private final ActivationDongle aActivationDongle;

    /**
     * Constructor
     *
     * @param aActivationDongle
     *            The fetched ActivationDongle
     */
    public GetActivationDongleResponse(final ActivationDongle aActivationDongle) {
        this.aActivationDongle = aActivationDongle;
    }

    /**
     * Gets the fetched activation dongle object
     *
     * @return ActivationDongle
     */
    public ActivationDongle getActivationDongle() {
        return this.aActivationDongle;
    }
}
