/*
 * Error codes for the Windows proxy finders. PacProxyResolver logs EC_C2_F12 when a script can't
 * be read and EC_C2_F13 when running or parsing it fails.
 */
package com.sonyericsson.cs.network.proxy.win32.errors;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes of the Windows proxy finders.
 */
public enum ErrorCodes implements ErrorCode {
    EC_C2_F10, EC_C2_F11, EC_C2_F12, EC_C2_F13, EC_C2_F14, EC_C2_F16, EC_C2_F17, EC_C2_F18, EC_C2_F19, EC_C2_F1A,
    EC_C2_F1B, EC_C2_F1C
}
