/*
 * Builds command 8, which has no payload and lists the files of the current directory that
 * ChangeDirRequest sets. parse consumes nothing.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lists the files of the current directory.
 */
public class ListFilesRequest extends ProtocolMessage {

    public ListFilesRequest() {
        super(8, false);
    }

    public static ListFilesRequest parse(InputStream protocolStream) throws IOException {
        return new ListFilesRequest();
    }
}
