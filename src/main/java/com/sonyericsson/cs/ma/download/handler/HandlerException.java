/*
 * Wraps an Eclipse IStatus and a message as a StatusException; the constructor is package-private,
 * so only classes in this package create it.
 */
package com.sonyericsson.cs.ma.download.handler;

import com.sonyericsson.cs.ma.status.StatusException;
import org.eclipse.core.runtime.IStatus;

/**
 * Exception that carries an Eclipse status.
 */
public class HandlerException extends StatusException {

    private static final long serialVersionUID = 1L;

    public static boolean stopped;

    HandlerException(final IStatus status, final String message) {
        super(status, message);
    }

}
