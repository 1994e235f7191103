/*
 * Lists the steps a device unit session shows the user, from connection through identification,
 * service synchronizing and running, to completion or failure.
 */
package com.sonyericsson.cs.ma.fc.core.equipment.session;

/**
 * State of a device unit session as the user sees it.
 */
public enum SessionState {
    CONNECTED, RUNNING_IDENTIFICATION, IDENTIFIED, SYNCHRONIZING_SERVICE, SERVICE_SYNCHRONIZED,
    RUNNING_SERVICE, SERVICE_COMPLETED, FAILED
}
