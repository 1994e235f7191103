package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma.domain.dongle.ServiceLocation;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Get Service Location Response
 */
public class GetServiceLocationResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private final ServiceLocation aServiceLocation;
    private final String aDongleReportPath;

    /**
     * Constructor
     *
     * @param paramServiceLocation
     *            The fetched service location
     * @param paramDongleReportPath
     *            The dongle report path for this service location
     */
    public GetServiceLocationResponse(final ServiceLocation paramServiceLocation, final String paramDongleReportPath) {
        this.aServiceLocation = paramServiceLocation;
        this.aDongleReportPath = paramDongleReportPath;
    }

    /**
     * Gets the fetched service location
     *
     * @return Service location
     */
    public ServiceLocation getServiceLocation() {
        return this.aServiceLocation;
    }

    /**
     * Gets the dongle report path for this service location
     *
     * @return Dongle report path for this service location
     */
    public String getDongleReportPath() {
        return this.aDongleReportPath;
    }
}
