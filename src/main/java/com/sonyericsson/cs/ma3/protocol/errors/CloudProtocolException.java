/*
 * A checked exception for a failure of the cloud protocol, carrying only a message.
 */
package com.sonyericsson.cs.ma3.protocol.errors;

/**
 * A failure of the cloud protocol.
 */
public class CloudProtocolException extends Exception {

    private static final long serialVersionUID = 1L;

    public CloudProtocolException(final String message) {
        super(message);
    }
}
