/*
 * Parses a code-70 response in which all remaining stream bytes form the method list as text.
 */
package com.sonyericsson.cs.device.io.a2.protocol.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;
import com.sonyericsson.cs.generic.charset.StandardCharset;

import java.io.IOException;
import java.io.InputStream;

/**
 * The authentication methods the phone supports, as text.
 */
public class AuthMethodsResponse extends ProtocolMessage {

    private final String authMethods;

    private AuthMethodsResponse(String authMethods) {
        super(70, true);
        this.authMethods = authMethods;
    }

    public String getAuthMethods() {
        return authMethods;
    }

    public static AuthMethodsResponse parse(InputStream protocolStream) throws IOException {
        // ISO-8859-1 maps every byte to exactly one character, so no byte is dropped or replaced,
        // and an empty stream gives an empty string.
        return new AuthMethodsResponse(new String(readAll(protocolStream), StandardCharset.ISO_8859_1_CHARSET));
    }
}
