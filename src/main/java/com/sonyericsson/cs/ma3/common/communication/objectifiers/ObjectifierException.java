/*
 * Checked exception that keeps both a message and the underlying cause, so the first failure can
 * still be reached through getCause.
 */
package com.sonyericsson.cs.ma3.common.communication.objectifiers;

/**
 * Thrown when an {@link Objectifier} can't turn a stream into an object.
 */
public class ObjectifierException extends Exception {
    private static final long serialVersionUID = 1L;

    public ObjectifierException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);
    }
}
