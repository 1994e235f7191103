/*
 * Carries a single activation dongle id as a ClientRequest. The constructor fixes the id, and
 * getProcedureName reports the class's constant procedure name.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * GetActivationDongleRequest
 */
public class GetActivationDongleRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private static final String PROCEDURE_NAME = "".intern();
    /**
     * The id is a primitive long, so it can never be null. Zero or negative ids are kept as given,
     * since there is no range check.
     */
    private final long aActivationDongleId;

    /**
     * Constructor
     *
     * @param aActivationDongleId
     *            The ActivationDongle ID
     */
    public GetActivationDongleRequest(final long aActivationDongleId) {
        this.aActivationDongleId = aActivationDongleId;
    }

    /**
     * Gets activation dongle id
     *
     * @return The activation dongle id
     */
    public long getActivationDongleId() {
        return this.aActivationDongleId;
    }

    /**
     * Each instance returns the same static constant, so all requests of this class share one
     * procedure name.
     */
    @Override
    public String getProcedureName() {
        return PROCEDURE_NAME;
    }
}
