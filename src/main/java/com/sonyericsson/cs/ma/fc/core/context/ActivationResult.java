/*
 * Has no fields or accessors, so only the construction itself carries any meaning.
 */
package com.sonyericsson.cs.ma.fc.core.context;

/**
 * Result of activating the device manager (nothing reads what it was built from).
 */
public class ActivationResult {

    public ActivationResult(final boolean afterSync, final boolean paused) {
    }
}
