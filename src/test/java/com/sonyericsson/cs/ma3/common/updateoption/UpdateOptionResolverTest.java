/*
 * Checks how UpdateOptionResolver picks an update option from the phone's identifiers and the
 * server's identifier lists.
 */
package com.sonyericsson.cs.ma3.common.updateoption;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.revision.VersionComparator;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class UpdateOptionResolverTest {

    /**
     * Pairs up category and value arguments; with an odd count the last argument is dropped, so 3
     * arguments make 1 identifier.
     */
    private static List<DataIdentifier> ids(String... categoryValues) {
        DataIdentifier[] ids = new DataIdentifier[categoryValues.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new DataIdentifier(categoryValues[2 * i], categoryValues[2 * i + 1]);
        }
        return Arrays.asList(ids);
    }

    @Test
    void decidesFromThePhoneAndTheServerFiles() {
        UpdateOptionResolver resolver = new UpdateOptionResolver(new VersionComparator());
        List<DataIdentifier> phone = ids("APP", "R1A033", "FS", "R2B");
        List<DataIdentifier> none = Collections.emptyList();

        // With no server files an update is offered, and the same versions under the category app
        // give REINSTALL.
        assertEquals(UpdateOption.AVAILABLE, resolver.getUpdateOption(phone, none, none));
        assertEquals(UpdateOption.REINSTALL, resolver.getUpdateOption(phone, none, ids("app", "R1A033", "FS", "R2B")));
        // A file for a category the phone does not have gives NOT_AVAILABLE.
        assertEquals(UpdateOption.NOT_AVAILABLE, resolver.getUpdateOption(phone, none, ids("CUST", "R1A033")));
        // Versions of unlike shape can't be compared: the file counts as corrupt, so an update is offered.
        assertEquals(UpdateOption.AVAILABLE, resolver.getUpdateOption(phone, none, ids("APP", "R1A0333")));
    }
}
