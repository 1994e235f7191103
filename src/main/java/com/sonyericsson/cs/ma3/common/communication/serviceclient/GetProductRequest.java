/*
 * Client request that looks up several products in one call through an array of product keys.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetProductKey;

/**
 * Asks for products by their keys.
 */
public class GetProductRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private static final String procedureName = "";

    private final DataGetProductKey[] aKeys;

    public GetProductRequest(final DataGetProductKey[] keys) {
        // The array is kept by reference, and a null array is accepted without a check.
        this.aKeys = keys;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
