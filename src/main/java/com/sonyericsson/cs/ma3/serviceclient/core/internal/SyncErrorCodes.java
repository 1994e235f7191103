/*
 * Two ErrorCode constants for script synchronization, carrying only their names.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.internal;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes of the script synchronization.
 */
public enum SyncErrorCodes implements ErrorCode {
    EC_05_0B5, EC_05_0B7
}
