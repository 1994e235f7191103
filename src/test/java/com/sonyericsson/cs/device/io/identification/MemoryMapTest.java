/*
 * Feeds XorChecksum one block of 0x10000 bytes plus one more byte and checks that it yields one
 * XOR byte per block. It then checks that MapParser refuses a small memory-map text with a
 * ParseException.
 */
package com.sonyericsson.cs.device.io.identification;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.device.io.frame.XorChecksum;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * MEMORY-MAP: a memory-map file parsed, and a block checked by its XOR byte.
 */
class MemoryMapTest {

    @Test
    void xorChecksumGivesOneByteEachBlockAndMapParsingStopsOnEmptyMarkers() {
        XorChecksum checksum = new XorChecksum();
        // The first 0x10000 bytes hold one non-zero byte, 0x5A at index 5, so that block's XOR is
        // 0x5A.
        for (int i = 0; i < 0x10000; i++) {
            checksum.update((byte) (i == 5 ? 0x5A : 0));
        }
        // The next byte opens a second block. flush closes it even though it holds one byte, so it
        // adds 0x33.
        checksum.update((byte) 0x33);
        checksum.flush();
        assertArrayEquals(new byte[] { 0x5A, 0x33 }, checksum.getBytes());

        String map = "SECTION code\n{\n0x00010000 64K\n}\nHEADER 1 0x00010000 0x00010000 bank0 code\n";
        // The section and header markers are hidden texts (empty): every line reads as a section (README).
        assertThrows(ParseException.class,
                () -> new MapParser().parse(new ByteArrayInputStream(map.getBytes(StandardCharsets.US_ASCII))));
    }
}
