/*
 * Outcome of an update search; its only value says the product is current.
 */
package com.sonyericsson.cs.ma.fc.core.update;

/**
 * Status of an update search.
 */
public enum UpdateStatus {
    PRODUCT_UP_TO_DATE
}
