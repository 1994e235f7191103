/*
 * Reasons an update can be recorded as failed.
 */
package com.sonyericsson.cs.ma3.updateservice.model;

/**
 * Why an update failed.
 */
public enum FailureReason {
    DOWNLOAD_FAILED, PRODUCT_DISCONNECTED, UNKNOWN
}
