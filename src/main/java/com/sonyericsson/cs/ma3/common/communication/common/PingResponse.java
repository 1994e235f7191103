/*
 * Reply carrying a byte array, stored and returned by reference without copying.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

public class PingResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private byte[] aLoopData;

    public PingResponse(byte[] aLoopData) {
        this.aLoopData = aLoopData;
    }

    public byte[] getLoopData() {
        return aLoopData;
    }

}
