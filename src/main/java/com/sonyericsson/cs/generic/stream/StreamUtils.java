/*
 * Reading and copying helpers for streams. They loop over InputStream.read, which may return fewer
 * bytes than asked, and close quietly helpers that accept null and swallow errors.
 */
package com.sonyericsson.cs.generic.stream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers for streams.
 */
public final class StreamUtils {

    private StreamUtils() {
        // no instances
    }

    /** Reads until the array is full or the stream ends; returns the bytes read. */
    public static int fillArray(InputStream in, byte[] data) throws IOException {
        int total = 0;
        while (total < data.length) {
            // A single read may return only part of the bytes asked for, so the loop continues
            // from the running offset. An empty array returns 0 without reading.
            int read = in.read(data, total, data.length - total);
            if (read < 0) {
                break;
            }
            total += read;
        }
        return total;
    }

    /** Fills the whole array from the stream; throws {@link EOFException} if the stream ends first. */
    public static void transferFully(InputStream in, byte[] data) throws IOException {
        // With a 10-byte array and a stream that ends after 6 bytes, the array holds those 6 bytes
        // and EOFException is thrown.
        if (fillArray(in, data) != data.length) {
            throw new EOFException();
        }
    }

    /** Copies the input to its end into the output, through a buffer of the given size; closes the input if asked. */
    public static void inputToOutput(InputStream in, OutputStream out, int bufferSize, boolean closeInput)
            throws IOException {
        try {
            byte[] buffer = new byte[bufferSize];
            int read;
            while ((read = in.read(buffer)) >= 0) {
                out.write(buffer, 0, read);
            }
            // The output is flushed but never closed, so the caller keeps ownership of it.
            out.flush();
        } finally {
            // Runs even when a read or write throws, so the input is closed whenever the caller
            // asked for it.
            if (closeInput) {
                closeInputStream(in);
            }
        }
    }

    /** Closes the stream if there is one, ignoring errors. */
    public static void closeInputStream(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /** Closes the stream if there is one, ignoring errors. */
    public static void closeOutputStream(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
