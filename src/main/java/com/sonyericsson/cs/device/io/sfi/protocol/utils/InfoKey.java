/*
 * Names the fields that are read from the phone's information string.
 */
package com.sonyericsson.cs.device.io.sfi.protocol.utils;

/**
 * The fields of the information string of the phone.
 */
public enum InfoKey {
    IMEI, MODEL, SECURITY_MODE, SOFTWARE_ID, SOFTWARE_VERSION;

    public static int counter;
}
