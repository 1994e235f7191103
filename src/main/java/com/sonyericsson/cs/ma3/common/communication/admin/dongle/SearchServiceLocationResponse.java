package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma.domain.dongle.ServiceLocationSearchResult;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

import java.util.List;

/**
 * Search Service Location Response
 */
public class SearchServiceLocationResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private final List<ServiceLocationSearchResult> aServiceLocationSearchResult;

    /**
     * Constructor
     *
     * @param paramServiceLocationSearchResult
     *            Service location search result
     */
    public SearchServiceLocationResponse(final List<ServiceLocationSearchResult> paramServiceLocationSearchResult) {
        this.aServiceLocationSearchResult = paramServiceLocationSearchResult;
    }

    /**
     * Gets the service location search result
     *
     * @return Service location search result
     */
    public List<ServiceLocationSearchResult> getServiceLocationSearchResult() {
        return this.aServiceLocationSearchResult;
    }

}
