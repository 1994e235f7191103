/*
 * Parses a code-49 response by keeping every remaining stream byte as the file contents.
 */
package com.sonyericsson.cs.device.io.a2.protocol.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * The bytes of a file read from the phone.
 */
public class FileBytesResponse extends ProtocolMessage {

    private final byte[] data;

    private FileBytesResponse(byte[] data) {
        super(49, true);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public static FileBytesResponse parse(InputStream protocolStream) throws IOException {
        // Reads to the end of the stream, so an empty file gives a zero-length array rather than
        // null.
        return new FileBytesResponse(readAll(protocolStream));
    }
}
