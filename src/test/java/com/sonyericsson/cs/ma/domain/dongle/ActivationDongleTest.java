/*
 * Checks the rules ActivationDongle enforces on construction and on change. A validity period is
 * required, a service location and a user can't both be the assignee, and only some role and owner
 * type pairs may move a dongle between locations. A helper builds a market dongle with fixed ids
 * and codes and varies only the period and the assignee.
 */
package com.sonyericsson.cs.ma.domain.dongle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ActivationDongleTest {

    private static ActivationDongle dongle(Period period, ServiceLocationIdAndName location, UserIdAndNames user) {
        return new ActivationDongle(1L, new DongleName("d"), DongleLocation.MARKET, false, false, location, user,
                new MarketGroupIdAndName(2L, "m"), period, new PINCode("1234"), new PUKCode("5678"), null, 0L);
    }

    @Test
    void checksPeriodAssigneeAndLocationChange() {
        assertThrows(IllegalArgumentException.class, () -> dongle(null, null, null));
        // Giving both a service location and a user is refused, while a service location alone is
        // accepted below.
        assertThrows(IllegalArgumentException.class,
                () -> dongle(new Period(0L, 1L), new ServiceLocationIdAndName(3L, "s"), new UserIdAndNames(4L, "u")));

        ActivationDongle dongle = dongle(new Period(0L, 1L), new ServiceLocationIdAndName(3L, "s"), null);
        // The setter keeps the same non-null rule for the period as the constructor.
        assertThrows(IllegalArgumentException.class, () -> dongle.setValidPeriod(null));

        dongle.setDongleLocation(DongleLocation.OWNER, Role.MARKET_ADMINISTRATOR, DongleOwnerType.SERVICE_LOCATION);
        assertEquals(DongleLocation.OWNER, dongle.getDongleLocation());
        // Moving on from OWNER is a state error for a market administrator, while an administrator
        // may do it further down.
        assertThrows(IllegalStateException.class, () -> dongle.setDongleLocation(DongleLocation.CENTRAL,
                Role.MARKET_ADMINISTRATOR, DongleOwnerType.SERVICE_LOCATION));
        // Also refused for a market administrator when the owner type is an internal user.
        assertThrows(IllegalStateException.class, () -> dongle.setDongleLocation(DongleLocation.MARKET,
                Role.MARKET_ADMINISTRATOR, DongleOwnerType.INTERNAL_USER));
        dongle.setDongleLocation(DongleLocation.CENTRAL, Role.ADMINISTRATOR, DongleOwnerType.INTERNAL_USER);
        assertEquals(DongleLocation.CENTRAL, dongle.getDongleLocation());
    }
}
