/*
 * A checked exception that keeps the failure that stopped identification as its cause.
 */
package com.sonyericsson.cs.ma.common.exception;

/**
 * A phone could not be identified.
 */
public class IdentificationException extends Exception {

    private static final long serialVersionUID = 1L;

    public IdentificationException(String message, Throwable cause) {
        super(message, cause);
    }
}
