/*
 * Checked exception thrown by ScriptClient.send when posting fails, keeping the transport's
 * exception as its cause.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.error;

/**
 * The script service could not be reached.
 */
public class ConnectionException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConnectionException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
