/*
 * Error codes of the update wizard, as constants usable wherever the logging ErrorCode interface
 * is expected.
 */
package com.sonyericsson.cs.ma3.updateservice.internal;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * The error codes of the update wizard.
 */
public enum ErrorCodes implements ErrorCode {
    EC_B6_000, EC_B6_001, EC_B6_01A, EC_B6_01B, EC_B6_01C, EC_B6_034
}
