/*
 * Download error codes implementing the logging ErrorCode type; each constant is its own code.
 */
package com.sonyericsson.cs.ma.download.internal;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes of the download.
 */
public enum DownloadErrorCodes implements ErrorCode {
    EC_A6_000, EC_A6_001, EC_A6_002, EC_A6_003, EC_A6_004, EC_A6_005, EC_A3_126
}
