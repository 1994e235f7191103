/*
 * Holds the start address and length of one firmware block as given, with no check of either.
 */
package com.sonyericsson.cs.device.io.a2.protocol.transfer;

/**
 * The address and length of a firmware block.
 */
public class BlockInfo {

    private final long address;
    private final long length;

    public BlockInfo(long address, long length) {
        this.address = address;
        this.length = length;
    }

    public long getAddress() {
        return address;
    }

    public long getLength() {
        return length;
    }
}
