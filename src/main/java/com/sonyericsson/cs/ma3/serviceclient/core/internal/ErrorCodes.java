/*
 * Enumerates the client's error codes as ErrorCode constants; nothing beyond the constant names is
 * defined here.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.internal;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes of the service client.
 */
public enum ErrorCodes implements ErrorCode {
    EC_07_074, EC_A3_010, EC_A3_018, EC_A3_039, EC_A3_03A, EC_A3_03C, EC_A3_03D, EC_A3_041, EC_A3_053, EC_A3_06A,
    EC_A3_076, EC_A3_080, EC_A3_0C4
}
