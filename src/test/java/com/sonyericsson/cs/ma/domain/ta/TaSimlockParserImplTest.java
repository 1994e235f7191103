/*
 * Writes TA units into the text format with TaUtils, reads them back with TAFile, and asks
 * TaSimlockParserImpl for the SIM lock status of such streams. The reader walks units in file
 * order: getNextUnit moves to the next unit and returns its number, and getUnitData returns that
 * unit's bytes. A malformed stream gives a status result rather than an exception.
 */
package com.sonyericsson.cs.ma.domain.ta;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class TaSimlockParserImplTest {

    /**
     * Every stream is formatted as partition 2, which the reader reports back through
     * getPartition.
     */
    private static ByteArrayInputStream file(TAUnit... units) {
        return new ByteArrayInputStream(TaUtils.formatTaData(2, Arrays.asList(units)));
    }

    @Test
    void readsUnitsOfFormattedFileAndTellsSimlockStatus() throws Exception {
        // Unit 4194 with byte 24 set yields CUSTOMIZED below, while unit 4145 with all-zero data
        // yields GENERIC.
        byte[] locked = new byte[40];
        locked[24] = 1;
        TAFile parser = new TAFile(file(new TAUnit(1, new byte[] { 5 }), new TAUnit(4194, locked),
                new TAUnit(7, new byte[0])));
        assertEquals(2, parser.getPartition());
        assertEquals(1, parser.getNextUnit());
        assertArrayEquals(new byte[] { 5 }, parser.getUnitData());
        assertEquals(4194, parser.getNextUnit());
        assertArrayEquals(locked, parser.getUnitData());
        assertEquals(7, parser.getNextUnit());
        assertEquals(0, parser.getUnitData().length);
        // After the last unit the reader returns -1, and the data for that position is null rather
        // than empty.
        assertEquals(-1, parser.getNextUnit());
        assertNull(parser.getUnitData());

        TaSimlockParser simlock = new TaSimlockParserImpl();
        assertEquals(a.CUSTOMIZED, simlock.getSIMLockStatus(file(new TAUnit(4194, locked))));
        assertEquals(a.GENERIC, simlock.getSIMLockStatus(file(new TAUnit(4145, new byte[40]))));
        // A stream with neither of those unit numbers gives UNKNOWN.
        assertEquals(a.UNKNOWN, simlock.getSIMLockStatus(file(new TAUnit(1, new byte[] { 5 }))));
    }

    @Test
    void malformedFileLeavesStatusUnknown() throws IOException {
        // The data field cannot be read, and the parser reports UNKNOWN instead of throwing.
        assertEquals(a.UNKNOWN, new TaSimlockParserImpl()
                .getSIMLockStatus(new ByteArrayInputStream("02\r\n00001062 0028 zz\r\n".getBytes())));
    }
}
