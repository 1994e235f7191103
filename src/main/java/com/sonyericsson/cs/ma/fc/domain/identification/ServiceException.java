/*
 * Script file exception for a stored service that can no longer be used, built with a message and
 * a boxed code.
 */
package com.sonyericsson.cs.ma.fc.domain.identification;

import com.sonyericsson.cs.ma.fc.domain.errors.ScriptFileException;

/**
 * A service can no longer be used as it is stored.
 */
public class ServiceException extends ScriptFileException {
    private static final long serialVersionUID = 1L;

    public ServiceException(final String message, final Integer errorCode) {
        super(message, errorCode);
    }
}
