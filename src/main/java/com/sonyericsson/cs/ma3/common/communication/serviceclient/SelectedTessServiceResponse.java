/*
 * Reply holding an array of DataServiceCompositionResult values, set in the constructor and
 * returned unchanged.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceCompositionResult;

/**
 * The compositions of the asked services.
 */
public class SelectedTessServiceResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    private final DataServiceCompositionResult[] aSelectedTessService;

    public SelectedTessServiceResponse(final DataServiceCompositionResult[] selectedTessService) {
        this.aSelectedTessService = selectedTessService;
    }

    /**
     * Returns that same array with no defensive copy, so callers share its elements.
     */
    public DataServiceCompositionResult[] getSelectedTessService() {
        return aSelectedTessService;
    }
}
