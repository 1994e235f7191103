/*
 * Administrator roles; DongleLocation lets ADMINISTRATOR move a dongle between any two locations.
 */
package com.sonyericsson.cs.ma.domain.dongle;

/**
 * The role of the administrator who changes a dongle.
 */
public enum Role {
    ADMINISTRATOR, MARKET_ADMINISTRATOR
}
