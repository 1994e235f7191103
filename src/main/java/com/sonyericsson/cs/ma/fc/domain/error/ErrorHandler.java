/*
 * Single-method sink for error messages meant for the user.
 */
package com.sonyericsson.cs.ma.fc.domain.error;

/**
 * Receives an error message for the user.
 */
public interface ErrorHandler {

    void handleError(String message);
}
