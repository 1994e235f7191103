/*
 * Reply carrying the asked scripts as an array of DataScript values.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;

/**
 * The asked scripts.
 */
public class GetScriptResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    private final DataScript[] aScripts;

    public GetScriptResponse(final DataScript[] scripts) {
        this.aScripts = scripts;
    }

    /**
     * Returns the stored array itself. The getter's name differs from the field's, but the value
     * is the same.
     */
    public DataScript[] getServiceClientScripts() {
        return aScripts;
    }
}
