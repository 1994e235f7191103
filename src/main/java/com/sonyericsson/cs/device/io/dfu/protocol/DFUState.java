/*
 * Lists the device DFU states so that a state number from 0 to 10 maps to the constant of that
 * ordinal, with UNKNOWN (ordinal 11) left for anything else.
 */
package com.sonyericsson.cs.device.io.dfu.protocol;

/**
 * The states of a device's DFU state machine, in the order of their numbers (0 to 10), and UNKNOWN for any other.
 */
public enum DFUState {
    APP_IDLE, APP_DETACH, DFU_IDLE, DFU_DNLOAD_SYNC, DFU_DNBUSY, DFU_DNLOAD_IDLE, DFU_MANIFEST_SYNC, DFU_MANIFEST,
    DFU_MANIFEST_WAIT_RESET, DFU_UPLOAD_IDLE, DFU_ERROR, UNKNOWN
}
