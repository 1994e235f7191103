/*
 * Outcome of one file download, reported as exactly one of four constants.
 */
package com.sonyericsson.cs.ma.download.manager;

/**
 * How a file download ended.
 */
public enum DownloadResult {
    DOWNLOAD_SUCCESS, DOWNLOAD_FAILED_OPENING_FILE, DOWNLOAD_FAILED_UNKNOWN, DOWNLOAD_ABORTED
}
