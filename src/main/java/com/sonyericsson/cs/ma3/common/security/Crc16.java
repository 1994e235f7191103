/*
 * Computes a reflected CRC-16 with polynomial 0x8005 and a zero start value, one byte at a time
 * through a 256-entry lookup table. The table is static and rebuilt by every constructor. The
 * running value belongs to each instance and keeps accumulating over updateCrc calls until reset
 * is called.
 */
package com.sonyericsson.cs.ma3.common.security;

public class Crc16 {

    private static int[] crcTable = new int[256];

    private int crc = 0;

    public Crc16() {
        this.reset();
        buildTable();
    }

    /**
     * Mirrors the low n bits. Bits above n keep their values because out starts as a copy of in;
     * for example, reverseBits(1, 8) gives 0x80.
     */
    private static int reverseBits(int in, final int n) {

        int out = in;
        for (int i = 0; i < n; ++i) {
            if ((in & 1) != 0) {
                out = out | (1 << (n - 1 - i));
            }
            else {
                out = out & (~(1 << (n - 1 - i)));
            }
            in = in >> 1;
        }
        return out;
    }

    private static void buildTable() {
        int crc;

        for (int i = 0; i < 256; ++i) {
            crc = reverseBits(i, 8) << 8;
            for (int j = 0; j < 8; ++j) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x8005;
                }
                else {
                    crc = crc << 1;
                }
            }

            // The left shifts can push bits past bit 15; the mask below drops them after
            // mirroring.
            crc = reverseBits(crc, 16);
            crcTable[i] = crc & 0xFFFF;
        }
    }

    public int updateCrc(final byte[] data) {
        // Null yields 0 and leaves the running value unchanged.
        if (data == null) {
            return 0;
        }

        for (int i = 0; i < data.length; ++i) {
            // Byte values are sign-extended, so the final mask keeps the table index within
            // 0..255.
            crc = (0x000000ff & (crc >> 8)) ^ crcTable[((crc & 0x000000ff) ^ data[i]) & 0x000000ff];
        }

        return crc;
    }

    public int getCrc() {
        return crc;
    }

    public void reset() {
        crc = 0;
    }
}
