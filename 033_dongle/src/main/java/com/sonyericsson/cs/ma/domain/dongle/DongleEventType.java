package com.sonyericsson.cs.ma.domain.dongle;

/**
 * The kind of a {@link DongleEvent}.
 */
public enum DongleEventType {
    CREATED, UPDATED, LOCATION_CHANGED
}
