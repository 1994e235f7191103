/*
 * Owner kinds; DongleLocation allows market-administrator moves only for service-location owners.
 */
package com.sonyericsson.cs.ma.domain.dongle;

/**
 * The kind of owner a dongle is assigned to: a service location or an internal user.
 */
public enum DongleOwnerType {
    SERVICE_LOCATION, INTERNAL_USER
}
