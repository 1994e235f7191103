package com.sonyericsson.cs.generic.checksum;

import java.util.zip.CRC32;

/**
 * CRC-32 of data; after {@link #resetForDFU()} without the final inversion, as the DFU file suffix holds it.
 */
public class DataChecksum32 {

    private final CRC32 crc = new CRC32();

    private boolean dfu;

    /** Starts over in DFU mode. */
    public void resetForDFU() {
        crc.reset();
        dfu = true;
    }

    /** Adds the bytes to the checksum. */
    public void update(byte[] data) {
        crc.update(data, 0, data.length);
    }

    /** Returns the 32-bit checksum of the bytes added so far. */
    public long getChecksum() {
        return dfu ? ~crc.getValue() & 0xFFFFFFFFL : crc.getValue();
    }
}
