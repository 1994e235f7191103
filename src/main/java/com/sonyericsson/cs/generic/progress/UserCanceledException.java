/*
 * A checked exception: methods that poll for a cancel must declare it, and its message names the
 * task, such as a download's key.
 */
package com.sonyericsson.cs.generic.progress;

/**
 * Thrown when the user canceled a task.
 */
public class UserCanceledException extends Exception {

    private static final long serialVersionUID = 1L;

    public UserCanceledException(String message) {
        super(message);
    }
}
