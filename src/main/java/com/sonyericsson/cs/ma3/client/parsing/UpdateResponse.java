/*
 * Holder of a parsed answer. It stores the header map and body array as given, so later changes to
 * either show through its getters.
 */
package com.sonyericsson.cs.ma3.client.parsing;

import java.util.Map;

/**
 * An answer of the update server: header fields and a body.
 */
public class UpdateResponse {
    private final Map<String, String> header;
    private final byte[] body;

    public UpdateResponse(final Map<String, String> header, final byte[] body) {
        this.header = header;
        this.body = body;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }
}
