/*
 * Holds the start and size of a memory region and uses applyLayout to check that both are whole
 * multiples of a block size.
 */
package com.sonyericsson.cs.device.io.identification;

/**
 * A memory region to be laid out in blocks of one size.
 */
public class MemoryBlock {
    private final long start;
    private final long size;

    public MemoryBlock(final long start, final long size) {
        this.start = start;
        this.size = size;
    }

    /**
     * Checks that the region can be laid out in blocks of the given size.
     *
     * @throws LayoutException when the region doesn't start and end on a block boundary.
     */
    public void applyLayout(final int blockSize) throws LayoutException {
        // blockSize is tested first, so the remainders never divide by zero. For example, start
        // 0x20000 and size 0x8000 pass with block 4096, but size 0x8800 fails because 0x8800 %
        // 0x1000 = 0x800.
        if (blockSize <= 0 || start % blockSize != 0 || size % blockSize != 0) {
            // The message gives start and size in hex, then the block size in decimal, such as
            // "20000 8800 4096".
            throw new LayoutException(Long.toHexString(start) + " " + Long.toHexString(size) + " " + blockSize);
        }
    }
}
