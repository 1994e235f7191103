/*
 * Lists the failure and no-service outcomes an identification session can end with, plus two
 * static boolean flags.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

/**
 * How an identification session ended.
 */
enum ExitState {
    IDENTIFICATION_FAILED, NO_SERVICE_SELECTED, SERVICE_SEARCH_FAILED, NO_SERVICE_AVAILABLE, SERVICE_DOWNLOAD_FAILED;

    static boolean debugEnabled;
    static boolean DEBUG;
}
