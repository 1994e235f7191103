/*
 * Opens command 15 for a firmware block. open writes the message through the inherited writeTo and
 * returns the same stream, so the caller appends the block's bytes right after it. parse reads
 * nothing.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the stream of a firmware block: the block's bytes follow in the same message.
 */
public class StreamOpener extends ProtocolMessage {

    public StreamOpener() {
        super(15, false);
    }

    /**
     * Writes the opening of the stream.
     *
     * @param transferStream the stream of the message
     * @return the stream to write the block's bytes to
     */
    public OutputStream open(OutputStream transferStream) throws IOException {
        // This call must come before the block bytes. Data written to the stream earlier would
        // land ahead of the opening.
        writeTo(transferStream);
        return transferStream;
    }

    public static StreamOpener parse(InputStream protocolStream) throws IOException {
        return new StreamOpener();
    }
}
