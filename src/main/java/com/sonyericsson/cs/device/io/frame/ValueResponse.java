/*
 * Reuses every request and response method of FormatFourResponse, but with format byte 3.
 */
package com.sonyericsson.cs.device.io.frame;

/**
 * A checksummed parameter read of frame format 3 and the value read into it.
 */
public class ValueResponse extends FormatFourResponse {

    public ValueResponse(int type, int id) {
        super(type, id, (byte) 3);
    }
}
