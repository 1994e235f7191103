/*
 * The ordinal of each constant is that identifier's position in the array the native layer
 * returns.
 */
package com.sonyericsson.cs.device.io.dfu.protocol.utils;

/**
 * The identifiers of a DFU device, in the order the native layer gives them.
 */
public enum IdentifierType {
    SERIAL, MODEL, SOFTWARE_ID, SOFTWARE_VERSION
}
