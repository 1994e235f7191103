/*
 * Builds command 65, which has no payload and reads every unit of the TA partition opened by
 * OpenTaRequest. parse consumes no bytes.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads all units of the open TA partition.
 */
public class ReadAllTaUnitsRequest extends ProtocolMessage {

    public ReadAllTaUnitsRequest() {
        super(65, false);
    }

    public static ReadAllTaUnitsRequest parse(InputStream protocolStream) throws IOException {
        return new ReadAllTaUnitsRequest();
    }
}
