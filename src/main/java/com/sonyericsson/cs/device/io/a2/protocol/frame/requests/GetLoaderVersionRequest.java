/*
 * Builds command 1, which has no payload and asks the running loader for its version. read ignores
 * the stream, because the request carries nothing beyond its number.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asks the running loader for its version.
 */
public class GetLoaderVersionRequest extends ProtocolMessage {

    public GetLoaderVersionRequest() {
        super(1, false);
    }

    public static GetLoaderVersionRequest read(InputStream protocolStream) throws IOException {
        return new GetLoaderVersionRequest();
    }
}
