/*
 * Builds command 35, which has no payload and starts the phone's file system. read ignores the
 * stream, because there is nothing to decode.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Starts the file system of the phone.
 */
public class StartFileSystemRequest extends ProtocolMessage {

    public StartFileSystemRequest() {
        super(35, false);
    }

    public static StartFileSystemRequest read(InputStream protocolStream) throws IOException {
        return new StartFileSystemRequest();
    }
}
