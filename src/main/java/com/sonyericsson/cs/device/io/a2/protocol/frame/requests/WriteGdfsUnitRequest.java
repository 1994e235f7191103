/*
 * Sends a GDFS unit to store: the block number, the unit number, then the unit's raw bytes. part
 * picks the command, 25 for part 0 and 32 otherwise, and parse reverses writeTo.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a GDFS unit.
 */
public class WriteGdfsUnitRequest extends ProtocolMessage {

    private final long blockNumber;
    private final long unitNumber;
    private final byte[] unitData;

    public WriteGdfsUnitRequest(int part, long blockNumber, long unitNumber, byte[] unitData) {
        // part is not kept, so parse must receive it again from its caller.
        super(part == 0 ? 25 : 32, false);
        this.blockNumber = blockNumber;
        this.unitNumber = unitNumber;
        this.unitData = unitData;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        writeUnsignedInt(protocolStream, blockNumber);
        writeUnsignedInt(protocolStream, unitNumber);
        protocolStream.write(unitData);
    }

    public static WriteGdfsUnitRequest parse(InputStream protocolStream, int part) throws IOException {
        long blockNumber = readUnsignedInt(protocolStream);
        long unitNumber = readUnsignedInt(protocolStream);
        // The unit data has no length field, so it takes every byte left after the two numbers.
        // Any field added after it would end up inside unitData.
        byte[] unitData = readAll(protocolStream);
        return new WriteGdfsUnitRequest(part, blockNumber, unitNumber, unitData);
    }
}
