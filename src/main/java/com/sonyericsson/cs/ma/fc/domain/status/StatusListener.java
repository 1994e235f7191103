/*
 * Callback interface that takes one status text at a time for display.
 */
package com.sonyericsson.cs.ma.fc.domain.status;

/**
 * Receives status texts to show to the user.
 */
public interface StatusListener {

    void reportStatus(String status);
}
