/*
 * Wraps whatever remains in a stream as an uninterpreted byte payload. parse drains the stream
 * into memory in 1024-byte steps without validating anything, so an empty stream gives a
 * zero-length payload. writeTo writes the array back unchanged, and the private constructor passes
 * 80 and true to ProtocolMessage.
 */
package com.sonyericsson.cs.device.io.a2.protocol.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;
import com.sonyericsson.cs.device.io.a2.protocol.frame.StreamWritable;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RawBytes extends ProtocolMessage implements StreamWritable {

    private byte[] data;

    private RawBytes(byte[] data) throws ProtocolException {
        super(80, true);
        this.data = data;
    }

    public byte[] getData() {
        // Returns the stored array itself, so changes made by the caller show up in writeTo.
        return data;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        protocolStream.write(data);
    }

    public static RawBytes parse(InputStream protocolStream) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();

        // Reads to the end of the stream; nothing after this payload can be parsed from the same
        // stream.
        StreamUtils.inputToOutput(protocolStream, data, 1024, false);

        byte[] mainBytes = data.toByteArray();

        return new RawBytes(mainBytes);
    }

}
