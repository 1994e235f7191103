/*
 * Two error codes of the self-update, usable wherever an ErrorCode is taken.
 */
package com.sonyericsson.cs.ma3.core.update.errors;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes of the self-update.
 */
public enum ErrorCodes implements ErrorCode {
    EC_B3_005, EC_B3_006
}
