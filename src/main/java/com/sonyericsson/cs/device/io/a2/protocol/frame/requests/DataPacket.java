/*
 * Carries command 13 with a raw byte payload that has no length prefix. For that reason parse
 * takes every byte left in the stream as the data.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends the header of a firmware image.
 */
public class DataPacket extends ProtocolMessage {

    /**
     * The caller's array is kept by reference, so changes made to it before writeTo are what gets
     * sent. A null array makes write throw NullPointerException.
     */
    private final byte[] data;

    public DataPacket(byte[] data) {
        super(13, false);
        this.data = data;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        protocolStream.write(data);
    }

    public static DataPacket parse(InputStream protocolStream) throws IOException {
        return new DataPacket(readAll(protocolStream));
    }
}
