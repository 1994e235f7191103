/*
 * A checked exception for an unreadable response text, carrying the offending part as message.
 */
package com.sonyericsson.cs.ma3.service.response;

/**
 * A service response text cannot be read.
 */
public class ResponseException extends Exception {

    private static final long serialVersionUID = 1L;

    public ResponseException(String message) {
        super(message);
    }
}
