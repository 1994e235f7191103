/*
 * Wraps one ActivationDongle in a ServerResponse. The constructor stores the reference, and the
 * getter hands back that same object, with no copy or null check.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma.domain.dongle.ActivationDongle;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Create Activation Dongle Response
 */
public class CreateActivationDongleResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Set once by the constructor, so a null passed in comes back unchanged from
     * getActivationDongle.
     */
    private final ActivationDongle aActivationDongle;

    /**
     * Constructor
     *
     * @param aActivationDongle
     *            The stored ActivationDongle
     */
    public CreateActivationDongleResponse(final ActivationDongle aActivationDongle) {
        this.aActivationDongle = aActivationDongle;
    }

    /**
     * Gets the stored ActivationDongle
     *
     * @return ActivationDongle
     */
    public ActivationDongle getActivationDongle() {
        return this.aActivationDongle;
    }
}
