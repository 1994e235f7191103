/*
 * Exercises the admin request types against a local server running on a copy of the shipped data,
 * and checks deepClone on an admin file record. The first test posts create requests, then reads
 * the locations and dongles back by id and by search. All requests go in batches through
 * ServerCalls.post, whose answers come back in request order. The second test needs no server.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.domain.dongle.ActivationDongle;
import com.sonyericsson.cs.ma.domain.dongle.DongleLocation;
import com.sonyericsson.cs.ma.domain.dongle.DongleName;
import com.sonyericsson.cs.ma.domain.dongle.MarketGroupIdAndName;
import com.sonyericsson.cs.ma.domain.dongle.PINCode;
import com.sonyericsson.cs.ma.domain.dongle.PUKCode;
import com.sonyericsson.cs.ma.domain.dongle.Period;
import com.sonyericsson.cs.ma.domain.dongle.ServiceLocation;
import com.sonyericsson.cs.ma.domain.dongle.ServiceLocationIdAndName;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerCalls;
import com.sonyericsson.cs.ma3.common.data.admin.DataDomainMember;
import com.sonyericsson.cs.ma3.common.data.admin.DataFile;
import com.sonyericsson.cs.ma3.common.data.admin.DataFileVersion;
import com.sonyericsson.cs.stubs.server.LocalServer;

import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdminDongleTest {

    /**
     * Builds a market dongle with the given id, name and disabled flag; every dongle made here
     * sits at service location 5 and has the same PIN and PUK.
     */
    private static ActivationDongle dongle(long id, String name, boolean disabled) {
        return new ActivationDongle(id, new DongleName(name), DongleLocation.MARKET, disabled, false,
                new ServiceLocationIdAndName(5L, "Lund"), null, new MarketGroupIdAndName(2L, "m"), new Period(0L, 1L),
                new PINCode("1234"), new PUKCode("5678"), null, 0L);
    }

    @Test
    void adminServerKeepsAndFindsLocationsAndDongles(@TempDir Path data) throws Exception {
        try (LocalServer server = ServerCalls.start(data)) {
            // One post creates locations 5 and 6 and dongles 1 and 2, with only dongle 2 disabled;
            // the later lookups depend on these ids.
            ServerCalls.post(server, new CreateServiceLocationRequest(new ServiceLocation(5L, "Lund shop")),
                    new CreateServiceLocationRequest(new ServiceLocation(6L, "Malmo shop")),
                    new CreateActivationDongleRequest(dongle(1L, "D-1", false), "1234", "5678"),
                    new CreateActivationDongleRequest(dongle(2L, "D-2", true), "1234", "5678"));

            // A batch may mix request types; dongle 3 was never created, so its slot holds an
            // ErrorResponse while the other requests still get their answers.
            Object[] answers = ServerCalls.post(server, new GetServiceLocationRequest(6L),
                    new SearchServiceLocationRequest(new DataSearchServiceLocation(0L, null, 0L, 0L, 0L, 0L, null, null,
                            "Lund", null, null, null, null, null)),
                    new GetActivationDongleRequest(2L), new GetActivationDongleRequest(3L));
            assertEquals("Malmo shop", ((GetServiceLocationResponse) answers[0]).getServiceLocation().getName());
            // Of the two locations, only Lund shop matches the search text Lund, giving one hit
            // with id 5.
            assertEquals(5L, ((SearchServiceLocationResponse) answers[1]).getServiceLocationSearchResult().get(0).getId());
            assertEquals(1, ((SearchServiceLocationResponse) answers[1]).getServiceLocationSearchResult().size());
            assertEquals("D-2", ((GetActivationDongleResponse) answers[2]).getActivationDongle().getDongleName().getName());
            assertTrue(answers[3] instanceof ErrorResponse);

            // Both dongles sit at location 5, so the location filter keeps both and disabled=false
            // drops dongle 2, leaving only dongle 1.
            DataSearchActivationDongle search = new DataSearchActivationDongle();
            search.setDisabled(Boolean.FALSE);
            search.setServiceLocationIds(Collections.singleton(5L));
            SearchActivationDongleResponse found =
                    (SearchActivationDongleResponse) ServerCalls.post(server, new SearchActivationDongleRequest(search))[0];
            assertEquals(1, found.getActivationDongleSearchResult().size());
            assertEquals(1L, found.getActivationDongleSearchResult().get(0).getId());
        }
    }

    @Test
    void deepCloneCopiesAdminRecords() throws Exception {
        // A file with one domain membership and a latest version flagged as previously released,
        // so that cloning of both nested objects can be checked.
        DataFile file = new DataFile(3L, 4L, 1L, 0L, 0L, null, 0L, 0L, null,
                new DataDomainMember.DomainMembership[] {new DataDomainMember.DomainMembership()}, 9L, "user", "a.bin",
                null, null, null, 0L, 0L, null, new DataFileVersion(1L, "1.0", true), null, null, null, null, false);
        DataFile copy = (DataFile) file.deepClone();
        // Nested objects must be new instances rather than shared references, so changing the copy
        // leaves the original alone.
        assertNotSame(file.aLatestFileVersion, copy.aLatestFileVersion);
        assertNotSame(file.aDomainMemberships[0], copy.aDomainMemberships[0]);
        assertEquals("a.bin", copy.aFileName);
        assertEquals(0L, copy.aCheckedOutById);
        assertNull(copy.aCheckedOutByString);
        // The copy's version reports false while the original keeps true, so deepClone does not
        // carry this flag over.
        assertEquals(false, copy.aLatestFileVersion.aPreviouslyReleased);
        assertEquals(true, file.aLatestFileVersion.aPreviouslyReleased);
    }
}
