/*
 * Decompresses GZIP data through GZIPInputStream; constructing it reads the header, so an empty or
 * malformed source throws IOException.
 */
package com.sonyericsson.cs.generic.compression;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Reads data written by {@link CompressingOutputStream}.
 */
public class DecompressingInputStream extends GZIPInputStream {

    public DecompressingInputStream(InputStream in) throws IOException {
        super(in);
    }
}
