/*
 * Sends command 61 with a single byte naming the TA partition, and parse reads that one byte back.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a TA partition.
 */
public class OpenTaRequest extends ProtocolMessage {

    private final byte partition;

    public OpenTaRequest(byte partition) {
        super(61, false);
        this.partition = partition;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        protocolStream.write(partition);
    }

    public static OpenTaRequest parse(InputStream protocolStream) throws IOException {
        int partition = protocolStream.read();
        // read returns -1 at the end of the stream. A missing partition byte therefore becomes an
        // EOFException instead of a bogus value.
        if (partition < 0) {
            throw new EOFException();
        }
        // Values 128 to 255 turn negative here; for example, 200 becomes -56. write keeps only the
        // low 8 bits, so 200 goes out again.
        return new OpenTaRequest((byte) partition);
    }
}
