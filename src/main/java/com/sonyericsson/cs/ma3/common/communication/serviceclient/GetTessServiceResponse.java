/*
 * Reply holding one DataServiceComposition, which is returned by reference and may be null because
 * nothing checks it.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;

/**
 * The composition of the asked service.
 */
public class GetTessServiceResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    private final DataServiceComposition aService;

    public GetTessServiceResponse(final DataServiceComposition service) {
        this.aService = service;
    }

    /**
     * Same instance that was passed to the constructor.
     */
    public DataServiceComposition getService() {
        return aService;
    }
}
