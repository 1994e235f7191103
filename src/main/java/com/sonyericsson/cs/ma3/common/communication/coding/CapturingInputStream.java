package com.sonyericsson.cs.ma3.common.communication.coding;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.generic.exception.ExceptionUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Simple wrapper around an {@link InputStream} that provides the capability to retrieve any bytes
 * already read.
 */
class CapturingInputStream extends InputStream {

    private InputStream source = null;
    private byte[] buffer = null;
    private int count;
    private boolean endReached;

    /**
     * Creates an instance of {@link CapturingInputStream}.
     * @param source the source stream, not {@code null}.
     * @param maxCaptureSize the maximum number of bytes to capture.
     */
    public CapturingInputStream(final InputStream source, final int maxCaptureSize) {
        super();
        this.source = source;
        this.buffer = new byte[maxCaptureSize];
        this.count = 0;
        this.endReached = false;
    }

    @Override
    public int read() throws IOException {
        final int b = this.source.read();
        if (b < 0) {
            this.endReached = true;
            return b;
        }
        if (this.count < this.buffer.length) {
            this.buffer[this.count++] = (byte) (b & 0xff);
        }
        return b;
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        final int numRead = this.source.read(b, off, len);
        if (numRead < 0) {
            this.endReached = true;
            return numRead;
        }
        if (this.count < this.buffer.length) {
            final int numToCopy = Math.min(this.buffer.length - this.count, numRead);
            System.arraycopy(b, off, this.buffer, this.count, numToCopy);
            this.count += numToCopy;
        }
        return numRead;
    }

    /**
     * Returns the captured bytes. If the {@code maxCaptureSize} given to
     * {@link #CapturingInputStream(InputStream, int)} has not been reached, this method keeps
     * reading the source stream until the buffer is full or the end of the stream is reached.
     * @return the captured bytes.
     */
    public byte[] getCapturedBytes() {
        if (this.count < this.buffer.length) {
            try {
                while (this.count < this.buffer.length) {
                    if (this.endReached) {
                        break;
                    }

                    /* draining the stream */
                    read(new byte[1000], 0, 1000);
                }
            } catch (final IOException e) {
                // ignored; the bytes captured so far are returned.
            }
        }
        if (this.count < this.buffer.length) {
            final byte[] weirdSizedBuffer = new byte[this.count];
            System.arraycopy(this.buffer, 0, weirdSizedBuffer, 0, this.count);
            return weirdSizedBuffer;
        } else {
            return this.buffer;
        }
    }

    @Override
    public void close() throws IOException {
        this.source.close();
    }

    /**
     * Returns an {@link IOException} describing the stack trace from the given
     * exception, as well as details about the byte array captured during this stream's lifetime.
     * @param ex the original exception to describe.
     * @return an {@code IOException} containing details about the given exception as well as about
     *         bytes captured up until now.
     */
    public IOException describeFailure(final Exception ex) {
        final String originalStackTrace = ExceptionUtils.getStackTrace(ex);
        final byte[] capturedBytes = getCapturedBytes();
        final String hexRepresentation = ByteUtils.encodeHex(capturedBytes);
        final String asciiRepresentation = ByteUtils.bytesToString(capturedBytes,
                StandardCharset.ISO_8859_1_CHARSET, false);
        return new IOException(originalStackTrace + "\n" + decodedStrings[1] + capturedBytes.length
                + decodedStrings[0] + hexRepresentation + decodedStrings[2] + asciiRepresentation);
    }

    private static final String[] decodedStrings;
    static {
        final String[] encodedStrings = new String[] {"", "", ""};
        final int[] key = new int[] {114, 15, 54, 121, 43};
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
