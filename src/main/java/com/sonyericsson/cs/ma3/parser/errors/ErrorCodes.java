/*
 * Two error codes of the MA3 parser, usable wherever an ErrorCode is taken.
 */
package com.sonyericsson.cs.ma3.parser.errors;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes of the MA3 parser.
 */
public enum ErrorCodes implements ErrorCode {
    EC_C3_002, EC_C3_003
}
