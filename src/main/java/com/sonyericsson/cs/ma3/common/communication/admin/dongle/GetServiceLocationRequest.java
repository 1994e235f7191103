package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Get Service Location Request
 */
public class GetServiceLocationRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private static final String[] NAMES = { "".intern(), "".intern() };
    private final long aServiceLocationId;

    /**
     * Constructor
     *
     * @param paramServiceLocationId
     *            The service location id for which to fetch
     */
    public GetServiceLocationRequest(final long paramServiceLocationId) {
        this.aServiceLocationId = paramServiceLocationId;
    }

    /**
     * Gets the requested service location id
     *
     * @return Service location id
     */
    public long getServiceLocationId() {
        return this.aServiceLocationId;
    }

    @Override
    public String getProcedureName() {
        return NAMES[0];
    }

    @Override
    public String toString() {
        return NAMES[1] + this.aServiceLocationId + "";
    }
}
