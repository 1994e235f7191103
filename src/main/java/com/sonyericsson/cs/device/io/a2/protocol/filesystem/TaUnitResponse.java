/*
 * Parses a code-64 response, keeping every remaining stream byte as the unit data.
 */
package com.sonyericsson.cs.device.io.a2.protocol.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * The data of a TA unit read from the phone.
 */
public class TaUnitResponse extends ProtocolMessage {

    private final byte[] unitData;

    private TaUnitResponse(byte[] unitData) {
        super(64, true);
        this.unitData = unitData;
    }

    public byte[] getUnitData() {
        return unitData;
    }

    public static TaUnitResponse parse(InputStream protocolStream) throws IOException {
        // Reads to the end of the stream, so the unit length equals the stream length, and an
        // empty stream yields a zero-length array.
        return new TaUnitResponse(readAll(protocolStream));
    }
}
