/*
 * Sends command 63 with one number, the unit to read from the open TA partition. read rebuilds the
 * request from that one number.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads a unit of the open TA partition.
 */
public class ReadTaUnitRequest extends ProtocolMessage {

    /**
     * Held as a long so that unit numbers beyond the int range, such as 3000000000, stay positive.
     */
    private final long unitNumber;

    public ReadTaUnitRequest(long unitNumber) {
        super(63, false);
        this.unitNumber = unitNumber;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        writeUnsignedInt(protocolStream, unitNumber);
    }

    public static ReadTaUnitRequest read(InputStream protocolStream) throws IOException {
        return new ReadTaUnitRequest(readUnsignedInt(protocolStream));
    }
}
