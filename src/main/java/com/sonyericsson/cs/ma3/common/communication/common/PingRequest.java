/*
 * Request carrying a byte array. The reference is stored and returned without copying, so changes
 * a caller makes to the array later show through getLoopData.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

public class PingRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private static final String procedureName = "";

    private byte[] aLoopData;

    public PingRequest(byte[] aLoopData) {
        this.aLoopData = aLoopData;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }

    public byte[] getLoopData() {
        return aLoopData;
    }

}
