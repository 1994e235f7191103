/*
 * Pairs a service composition with a flag saying whether the client may use it. Both are fixed at
 * construction.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A service composition, and whether the client may use it.
 */
public class DataServiceCompositionResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private final DataServiceComposition aService;
    private final boolean aServiceAccessible;

    public DataServiceCompositionResult(final DataServiceComposition service, final boolean accessible) {
        aService = service;
        aServiceAccessible = accessible;
    }

    public DataServiceComposition getService() {
        return aService;
    }

    public boolean isServiceAccessible() {
        return aServiceAccessible;
    }
}
