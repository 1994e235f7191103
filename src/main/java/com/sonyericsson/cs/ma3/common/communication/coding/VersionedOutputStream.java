package com.sonyericsson.cs.ma3.common.communication.coding;

import com.sonyericsson.cs.generic.compression.CompressingOutputStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An OutputStream plugin that takes care of adding a header to the
 * stream.
 */
public class VersionedOutputStream extends OutputStream {
    private OutputStream target = null;
    private byte version;
    private boolean compressed;
    public static final byte HEADER_PLAIN_VERSION = 0;
    public static final byte HEADER_PLAIN = 48;
    public static final byte HEADER_COMPRESSED = 49;

    /**
     * Creates a new output stream.
     * Adds defined version header and manage compression status post header.
     * The version is written on construction.
     * @param isCompressed compress the stream if true
     * @param version version number (currently 0 is supported)
     * @param target target stream
     * @throws IOException if the version is not supported or writing fails
     */
    public VersionedOutputStream(final boolean isCompressed, final byte version, final OutputStream target) throws IOException {
        super();
        this.version = version;
        this.compressed = isCompressed;

        target.write(new byte[] {isCompressed ? HEADER_COMPRESSED : HEADER_PLAIN});
        OutputStream headerStream = target;
        if (this.compressed) {
            headerStream = new CompressingOutputStream(target);
        }

        //Write version
        if (this.version == HEADER_PLAIN_VERSION) {
            this.target = headerStream;
            this.target.write(new byte[] {this.version});
        } else {
            throw new IOException(errorMessage);
        }

        //Done initialization successfully
    }

    @Override
    public void write(final int b) throws IOException {
        this.target.write(b);
    }

    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        this.target.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        this.target.flush();
    }

    @Override
    public void close() throws IOException {
        if (this.target != null) {
            this.target.close();
        }
    }

    private static final String errorMessage;
    static {
        final int[] key = new int[] {68, 33, 119, 56, 91};
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % key.length];
        }
        errorMessage = new String(chars).intern();
    }
}
