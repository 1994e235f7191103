/*
 * Receives a failure message and whether it is fatal, so that it can be shown.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.failure;

/**
 * Shows a failure to the user.
 */
public interface FailureHandler {

    void handleFailure(boolean fatal, String message);
}
