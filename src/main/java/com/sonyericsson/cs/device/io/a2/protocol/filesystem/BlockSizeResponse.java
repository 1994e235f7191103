/*
 * Parses a code-78 response that holds one four-byte unsigned number as the block size.
 */
package com.sonyericsson.cs.device.io.a2.protocol.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * The block size of a file system of the phone.
 */
public class BlockSizeResponse extends ProtocolMessage {

    private final long blockSize;

    private BlockSizeResponse(long blockSize) {
        super(78, true);
        this.blockSize = blockSize;
    }

    public long getBlockSize() {
        return blockSize;
    }

    public static BlockSizeResponse parse(InputStream protocolStream) throws IOException {
        // Bytes after the first four stay unread; if fewer than four remain, readUnsignedInt
        // throws EOFException.
        return new BlockSizeResponse(readUnsignedInt(protocolStream));
    }
}
