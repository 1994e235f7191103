/*
 * Checked exception for a phone lost during a service, always built with both a message and a
 * cause.
 */
package com.sonyericsson.cs.ma.fc.domain.execution;

/**
 * The phone was disconnected while a service was prepared or ran.
 */
public class DeviceDisconnectedException extends Exception {

    private static final long serialVersionUID = 1L;

    public DeviceDisconnectedException(String message, Throwable cause) {
        super(message, cause);
    }
}
