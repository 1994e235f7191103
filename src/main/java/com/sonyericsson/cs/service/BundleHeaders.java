package com.sonyericsson.cs.service;

import org.osgi.framework.Bundle;

/**
 * Reads a header from a bundle.
 */
public class BundleHeaders {

    private static final String[] strings = { decode(""), decode("") };

    private static final String HEADER_KEY = strings[1];

    private static final String DEFAULT_VALUE = strings[0];

    private BundleHeaders() {
        // Do nothing.
    }

    /**
     * Gets the value of the given bundle's {@link #HEADER_KEY} header.
     * 
     * @param bundle The source bundle of the header.
     * @return The header value if it is a string or {@link #DEFAULT_VALUE} otherwise.
     */
    public static String getBundleHeader(Bundle bundle) {
        Object value = bundle.getHeaders().get(HEADER_KEY);
        if (value instanceof String) {
            return (String) value;
        }
        return DEFAULT_VALUE;
    }

    // Decodes the encoded string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 12;
                break;
            case 1:
                mask = 57;
                break;
            case 2:
                mask = 26;
                break;
            case 3:
                mask = 101;
                break;
            default:
                mask = 30;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
