/*
 * Wraps the InvocationTargetException from a reflective service call together with the method that
 * was called, so a handler can report both.
 */
package com.sonyericsson.cs.ma.tess.invocation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Means a service method threw an exception. */
public class ExecutionException extends Exception {

    private static final long serialVersionUID = 1L;
    private final Method serviceMethod;

    public ExecutionException(final Method serviceMethod, final InvocationTargetException cause) {
        // The wrapped exception is stored as the cause, which getInvocationException casts back.
        super(cause);
        this.serviceMethod = serviceMethod;
    }

    public InvocationTargetException getInvocationException() {
        return (InvocationTargetException) getCause();
    }

    public Method getServiceMethod() {
        return serviceMethod;
    }

}
