/*
 * Holds message strings in public static fields, which stay null until something assigns them.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.internal;

/**
 * Messages of the service client core.
 */
public final class CoreMessages {

    public static String SCRIPT_ERROR_SCRIPT_FAILED_UNKNOWN_ERROR;
    public static String SCRIPT_ERROR_DEVICE_DISCONNECTED;

    private CoreMessages() {
    }
}
