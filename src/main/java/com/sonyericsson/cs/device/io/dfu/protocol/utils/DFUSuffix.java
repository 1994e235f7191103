/*
 * Cuts the last 16 bytes of a DFU file into the parts a download needs: the 12 bytes the CRC
 * covers, the CRC with its most significant byte first, and the 6-byte trailer.
 */
package com.sonyericsson.cs.device.io.dfu.protocol.utils;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

/**
 * The 16-byte suffix of a DFU file: bcdDevice, idProduct, idVendor, bcdDFU, the signature, bLength (12 bytes, all
 * little-endian) and dwCRC, the CRC of the file up to the CRC itself.
 */
public class DFUSuffix {

    /**
     * Must hold at least 16 bytes, because the getters below read fixed offsets up to index 15.
     */
    private final byte[] suffix;

    /**
     * @param suffix
     *            the last 16 bytes of the DFU file
     */
    public DFUSuffix(final byte[] suffix) {
        this.suffix = suffix;
    }

    /**
     * @return the 12 bytes of the suffix that the CRC covers
     */
    public byte[] getPayload() {
        return ByteUtils.getSubByteArray(suffix, 0, 12);
    }

    /**
     * @return the CRC, most significant byte first
     */
    public byte[] getCrcBytes() {
        // Bytes 12 to 15 hold dwCRC low byte first, so swapping turns 0x78 0x56 0x34 0x12 into
        // 0x12 0x34 0x56 0x78.
        return ByteUtils.swapByteOrder(ByteUtils.getSubByteArray(suffix, 12, 4));
    }

    /**
     * @return bcdDFU, the signature and bLength
     */
    public byte[] getTrailer() {
        // Offset 6, length 6: bcdDFU at 6-7, the signature at 8-10 and bLength at 11.
        return ByteUtils.getSubByteArray(suffix, 6, 6);
    }
}
