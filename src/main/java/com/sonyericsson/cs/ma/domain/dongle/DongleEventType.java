package com.sonyericsson.cs.ma.domain.dongle;

/**
 * The kind of a {@link DongleEvent}. Nothing in the program names a kind.
 */
public enum DongleEventType {
}
