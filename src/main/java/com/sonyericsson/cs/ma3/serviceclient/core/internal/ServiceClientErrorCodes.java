/*
 * Three ErrorCode constants for service compositions, carrying nothing beyond their names.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.internal;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes of the service compositions.
 */
public enum ServiceClientErrorCodes implements ErrorCode {
    EC_05_041, EC_A3_037, EC_A3_03B
}
