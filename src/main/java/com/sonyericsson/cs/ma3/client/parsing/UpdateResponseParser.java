/*
 * Parses an update server answer from a stream. parse reads header lines through readLine until an
 * empty line or end of stream and splits each at its first colon. It then reads the remainder as
 * the body and closes the stream on every path.
 */
package com.sonyericsson.cs.ma3.client.parsing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads an answer of the update server: header lines {@code name: value} up to an empty line, then the body.
 */
public class UpdateResponseParser {

    public UpdateResponse parse(final InputStream in) throws IOException {
        final Map<String, String> header = new LinkedHashMap<String, String>();
        try {
            String line;
            // Stops at the blank separator line or at end of stream; a stream that ends without
            // one yields all its headers and an empty body.
            while ((line = readLine(in)) != null && line.length() > 0) {
                final int colon = line.indexOf(':');
                if (colon < 0) {
                    throw new IOException("Bad header line: " + line);
                }
                // Splits at the first colon and trims both sides, so "X: a:b" gives name "X" and
                // value "a:b"; a repeated name keeps its last value.
                header.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
            return new UpdateResponse(header, in.readAllBytes());
        } finally {
            in.close();
        }
    }

    private static String readLine(final InputStream in) throws IOException {
        final ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        // Reads byte by byte up to LF and drops every CR, so CRLF endings and stray CRs both
        // vanish.
        while ((b = in.read()) >= 0 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        // Null comes back only at end of stream with nothing read; a last line without LF is still
        // returned.
        if (b < 0 && line.size() == 0) {
            return null;
        }
        // Decodes as UTF-8 only once the line is complete, so a multibyte character is never
        // split.
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }
}
