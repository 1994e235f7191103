/*
 * Lists dongle locations and, for a role and owner type, which other locations a dongle here may
 * move to, keyed by name.
 */
package com.sonyericsson.cs.ma.domain.dongle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where a dongle is: in central stock, in a market's stock or with its owner.
 */
public enum DongleLocation {
    CENTRAL, MARKET, OWNER;

    /**
     * Returns the locations a dongle may be moved to from this one, by name. An administrator may move it anywhere;
     * a market administrator only between the market and a service location owner.
     */
    public Map<String, DongleLocation> getTransitions(Role aRole, DongleOwnerType aOwnerType) {
        Map<String, DongleLocation> transitions = new LinkedHashMap<String, DongleLocation>();
        // Example: a market administrator with a service-location owner at MARKET gets only OWNER;
        // at CENTRAL, or with an internal-user owner, gets none. The map keeps values() order and
        // never holds this location.
        for (DongleLocation location : values()) {
            if (location != this && (aRole == Role.ADMINISTRATOR
                    || (aOwnerType == DongleOwnerType.SERVICE_LOCATION && this != CENTRAL && location != CENTRAL))) {
                transitions.put(location.name(), location);
            }
        }
        return transitions;
    }
}
