package com.sonyericsson.cs.logging;

import java.io.OutputStream;

/**
 * Wraps the output stream of a log file.
 *
 */
public interface StreamWrapper {
    /**
     * @param stream
     *            original stream. May be replaced.
     * @return output stream or wrapped output stream.
     * @throws Exception
     *             if something fails when using the stream
     */
    OutputStream wrap(OutputStream stream) throws Exception;
}
