/*
 * The update options a phone's software can have.
 */
package com.sonyericsson.cs.ma3.common.updateoption;

/**
 * Whether the software of a phone can be updated.
 */
public enum UpdateOption {
    AVAILABLE,
    NOT_AVAILABLE,
    REINSTALL
}
