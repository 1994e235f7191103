package com.sonyericsson.cs.generic.compression;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Writes the data GZIP-compressed; {@link #close()} finishes the compressed stream.
 */
public class CompressingOutputStream extends GZIPOutputStream {

    public CompressingOutputStream(OutputStream out) throws IOException {
        super(out);
    }
}
