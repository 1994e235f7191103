/*
 * Holds a single instruction error code, usable as an ErrorCode.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.internal;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes of the instructions.
 */
public enum ErrorCodes implements ErrorCode {
    EC_B5_05E
}
