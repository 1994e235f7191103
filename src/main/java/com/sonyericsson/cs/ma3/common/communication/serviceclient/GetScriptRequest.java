/*
 * Client request that fetches several scripts at once through an array of script keys fixed at
 * construction.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetScriptKey;

/**
 * Asks for scripts by their keys.
 */
public class GetScriptRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private static final String procedureName = "";

    private final DataGetScriptKey[] aKeys;

    public GetScriptRequest(final DataGetScriptKey[] keys) {
        // The caller's array is stored as is, so later edits to it change this request.
        this.aKeys = keys;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
