/*
 * Reports a local database failure during the storing of a service as a ServiceException, with the
 * SQLException that caused it attached as the cause.
 */
package com.sonyericsson.cs.ma.fc.core.exception;

import com.sonyericsson.cs.ma.fc.domain.identification.ServiceException;

import java.sql.SQLException;

/**
 * The local database failed while a service was stored.
 */
public class LocalDatabaseException extends ServiceException {
    private static final long serialVersionUID = 1L;

    public LocalDatabaseException(final String message, final SQLException cause) {
        super(message, Integer.valueOf(-1));
        // The cause is attached through initCause after the parent constructor runs.
        initCause(cause);
    }
}
