/*
 * Lists the error codes that the extension database code reports through the logging ErrorCode
 * interface.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.internal;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes of the extension database.
 */
public enum ErrorCodes implements ErrorCode {
    EC_D1_001, EC_D1_009, EC_D1_013, EC_D1_014
}
