package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma.domain.dongle.ServiceLocation;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Create Service Location Request
 */
public class CreateServiceLocationRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private static final String[] NAMES = { "".intern(), "".intern() };
    private final ServiceLocation aServiceLocation;

    /**
     * Constructor
     *
     * @param aServiceLocation
     *            The service location to create
     */
    public CreateServiceLocationRequest(final ServiceLocation aServiceLocation) {
        this.aServiceLocation = aServiceLocation;
    }

    /**
     * Gets the service location to create
     *
     * @return The service location
     */
    public ServiceLocation getServiceLocation() {
        return this.aServiceLocation;
    }

    @Override
    public String getProcedureName() {
        return NAMES[0];
    }

    @Override
    public String toString() {
        return NAMES[1] + this.aServiceLocation + "";
    }
}
