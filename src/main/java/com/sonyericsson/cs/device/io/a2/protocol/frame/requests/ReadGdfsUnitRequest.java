/*
 * Sends a request for one GDFS unit, addressed by block number and unit number. The partition part
 * picks the command: 23 for part 0 and 30 for any other value, such as 1.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads a GDFS unit.
 */
public class ReadGdfsUnitRequest extends ProtocolMessage {

    private final long blockNumber;
    private final long unitNumber;

    /**
     * part only selects the command number and is not stored, so parse needs it from its caller.
     */
    public ReadGdfsUnitRequest(int part, long blockNumber, long unitNumber) {
        super(part == 0 ? 23 : 30, false);
        this.blockNumber = blockNumber;
        this.unitNumber = unitNumber;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        writeUnsignedInt(protocolStream, blockNumber);
        writeUnsignedInt(protocolStream, unitNumber);
    }

    public static ReadGdfsUnitRequest parse(InputStream protocolStream, int part) throws IOException {
        // The block number comes before the unit number on the wire, the same order that writeTo
        // uses.
        long blockNumber = readUnsignedInt(protocolStream);
        long unitNumber = readUnsignedInt(protocolStream);
        return new ReadGdfsUnitRequest(part, blockNumber, unitNumber);
    }
}
