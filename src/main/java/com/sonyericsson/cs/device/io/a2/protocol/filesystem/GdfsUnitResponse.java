/*
 * Keeps all remaining stream bytes as one unit's data and tags the response with code 23 for part
 * 0, or 30 otherwise.
 */
package com.sonyericsson.cs.device.io.a2.protocol.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * The data of a GDFS unit read from the phone.
 */
public class GdfsUnitResponse extends ProtocolMessage {

    private final byte[] unitData;

    private GdfsUnitResponse(int part, byte[] unitData) {
        // Any nonzero part, including a negative one, selects code 30.
        super(part == 0 ? 23 : 30, true);
        this.unitData = unitData;
    }

    public byte[] getUnitData() {
        return unitData;
    }

    public static GdfsUnitResponse parse(InputStream protocolStream, int part) throws IOException {
        return new GdfsUnitResponse(part, readAll(protocolStream));
    }
}
