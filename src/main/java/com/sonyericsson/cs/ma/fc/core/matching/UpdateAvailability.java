/*
 * Three-way answer on whether newer software than the phone's exists, including a case where this
 * is not known.
 */
package com.sonyericsson.cs.ma.fc.core.matching;

/**
 * Whether a newer software than the phone's is available.
 */
public enum UpdateAvailability {
    PRODUCT_UP_TO_DATE, UPDATE_AVAILABLE, UNKOWN
}
