/*
 * Request that groups other requests in an array kept by reference.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

public class TransactionRequest
        extends
            ClientRequest
{

    private static final long serialVersionUID = 1L;

    private ClientRequest[] aRequests;

    public TransactionRequest(ClientRequest[] aRequests) {
        this.aRequests = aRequests;
    }

    public ClientRequest[] getRequests() {
        return aRequests;
    }

    // --- Inherited methods ---
    @Override
    public String getProcedureName() {
        // A transaction has no procedure name of its own, so callers get null here.
        return null;
    }

}
