package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma.domain.dongle.ServiceLocation;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Create Service Location Response
 */
public class CreateServiceLocationResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private final ServiceLocation aServiceLocation;

    /**
     * Constructor
     *
     * @param aServiceLocation
     *            The stored service location
     */
    public CreateServiceLocationResponse(final ServiceLocation aServiceLocation) {
        this.aServiceLocation = aServiceLocation;
    }

    /**
     * Gets the stored service location
     *
     * @return The stored service location
     */
    public ServiceLocation getServiceLocation() {
        return this.aServiceLocation;
    }
}
