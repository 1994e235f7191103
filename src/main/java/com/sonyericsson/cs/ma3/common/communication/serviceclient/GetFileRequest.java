/*
 * Client request that wraps an array of file keys in one call. The array is fixed at construction.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetFileKey;

/**
 * Asks for file descriptions by their keys.
 */
public class GetFileRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private static final String procedureName = "";

    private final DataGetFileKey[] aKeys;

    public GetFileRequest(final DataGetFileKey[] keys) {
        // The array reference is stored as given, and a null array is not rejected here.
        this.aKeys = keys;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
