/*
 * Client request with no fields of its own beyond the serial version id. Only its class and
 * procedure name set it apart.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks for the synch state of all products.
 */
public class GetProductSynchListRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private static final String procedureName = "";


    /**
     * There is nothing to set, so the constructor body is empty.
     */
    public GetProductSynchListRequest() {
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
