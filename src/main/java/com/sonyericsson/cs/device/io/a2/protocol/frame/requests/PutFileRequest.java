/*
 * Sends command 60 whose header holds the access rights, the size and the path, in that order. The
 * file's bytes follow in the same message. parse reads the header fields back in the same order.
 * createDataStream writes the header and returns the same stream, so the caller appends the
 * content after it.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;
import com.sonyericsson.cs.device.protocol.filesystem.FileSystemAccessRights;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a file: its access rights, size and path, then its bytes in the same message.
 */
public class PutFileRequest extends ProtocolMessage {

    private final String path;
    private final FileSystemAccessRights rights;
    private final long size;

    public PutFileRequest(String path, FileSystemAccessRights rights, long size) {
        super(60, false);
        this.path = path;
        this.rights = rights;
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        // Changing this order breaks parse, which reads rights, then size, then path.
        writeUnsignedInt(protocolStream, rights.toIntegerRepresentation());
        writeUnsignedInt(protocolStream, size);
        writeText(protocolStream, path);
    }

    /**
     * Writes the request to the command stream.
     *
     * @return the stream to write the file's bytes to
     */
    public OutputStream createDataStream(OutputStream commandStream) throws IOException {
        writeTo(commandStream);
        return commandStream;
    }

    public static PutFileRequest parse(InputStream protocolStream) throws IOException {
        // Only the lowest three bits survive the mask; for example, a received 0x0D becomes 5.
        FileSystemAccessRights rights = new FileSystemAccessRights(readUnsignedInt(protocolStream) & 0x07);
        long size = readUnsignedInt(protocolStream);
        return new PutFileRequest(readText(protocolStream), rights, size);
    }
}
