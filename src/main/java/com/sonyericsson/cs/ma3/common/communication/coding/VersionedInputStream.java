package com.sonyericsson.cs.ma3.common.communication.coding;

import com.sonyericsson.cs.generic.compression.DecompressingInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * A simple processing of the header and forwarding the content.
 */
class VersionedInputStream extends InputStream {
    private InputStream source = null;
    private byte version;

    /**
     * Creates a new stream.
     * Verifying version number and compress status. Uses decompression
     * if compressed.
     * Calls would be forwarded if the proper values were found. Otherwise
     * exception is thrown
     * @param source source stream
     * @throws IOException if the header is missing or invalid
     */
    public VersionedInputStream(final InputStream source) throws IOException {
        super();
        byte header[] = new byte[1];
        byte versionStr[] = new byte[1];


        //Reading the header
        InputStream headerStream = source;
        headerStream.read(header);
        if (header[0] == VersionedOutputStream.HEADER_COMPRESSED) {
            headerStream = new DecompressingInputStream(source);
        } else if (header[0] != VersionedOutputStream.HEADER_PLAIN) {
            throw new IOException(decodedStrings[1]);
        }

        //Reading version number
        headerStream.read(versionStr);
        version = versionStr[0];
        if (version == VersionedOutputStream.HEADER_PLAIN_VERSION) {
            this.source = headerStream;
        } else {
            throw new IOException(decodedStrings[0] + version);
        }

        //Done initialization successfully
    }

    @Override
    public int read() throws IOException {
        return source.read();
    }

    @Override
    public int read (final byte[] b, final int off, final int len) throws IOException {
        return source.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        if (source != null) {
            source.close();
        }
    }

    private static final String[] decodedStrings;
    static {
        final String[] encodedStrings = new String[] {"", ""};
        final int[] key = new int[] {35, 41, 31, 58, 99};
        String[] decodedStringsTemp = new String[encodedStrings.length];
        for (int i = 0; i < encodedStrings.length; i++) {
            char[] chars = encodedStrings[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] ^= key[j % key.length];
            }
            decodedStringsTemp[i] = new String(chars).intern();
        }
        decodedStrings = decodedStringsTemp;
    }
}
