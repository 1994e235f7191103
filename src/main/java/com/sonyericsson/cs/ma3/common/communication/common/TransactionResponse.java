/*
 * Reply grouping several responses in an array kept by reference. The constructor accepts an array
 * of any length.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

public class TransactionResponse
        extends
            ServerResponse
{

    private static final long serialVersionUID = 1L;

    private ServerResponse[] aResponses;

    public TransactionResponse(ServerResponse[] aResponses) {
        this.aResponses = aResponses;
    }

    public ServerResponse[] getResponses() {
        return aResponses;
    }

}
