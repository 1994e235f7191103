/*
 * Describes a span of memory by start address and byte size, with an inclusive-end overlap test.
 * Ordering, equality and hashing all use the start address alone, so two regions with the same
 * start but different sizes sort together and compare equal.
 */
package com.sonyericsson.cs.device.io.identification;

public class MemoryRegion implements Comparable<MemoryRegion> {

    public static boolean enabled;

    private static final String[] labels = {
            decode(""), decode(""), //$NON-NLS-1$ //$NON-NLS-2$
    };

    private long start;
    private long size;

    // Restores an XOR-masked string constant.
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 37;
                break;
            case 1:
                key = 83;
                break;
            case 2:
                key = 18;
                break;
            case 3:
                key = 38;
                break;
            default:
                key = 35;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public MemoryRegion(final long start, final long size) {
        this.start = start;
        this.size = size;
    }

    public long getStart() {
        return start;
    }

    public void setStart(final long start) {
        this.start = start;
    }

    public long getSize() {
        return size;
    }

    public void setSize(final long size) {
        this.size = size;
    }

    /**
     * The last covered address is start + size - 1, so a region at 0x100 of size 0x10 ends at
     * 0x10F: another region starting at 0x10F overlaps it, one starting at 0x110 does not.
     */
    public boolean overlaps(final MemoryRegion r) {
        if (r.start >= this.start) {
            return r.start <= (this.start + this.size - 1L);
        }
        // Here r starts below this region, so it overlaps only if its last address reaches this
        // start.
        if ((r.start + r.size - 1L) <= (this.start + this.size - 1L)) {
            return (r.start + r.size - 1L) >= this.start;
        }
        // r starts before and ends after this region, so it covers it
        return true;
    }

    @Override
    public int compareTo(final MemoryRegion r) {
        if (r.getStart() > this.start) {
            return -1;
        } else if (r.getStart() < this.start) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(final Object r) {
        return r instanceof MemoryRegion && ((MemoryRegion) r).getStart() == this.start;
    }

    @Override
    public int hashCode() {
        // Uses the low 32 bits of start, which keeps it consistent with equals.
        return (int) this.start;
    }

    @Override
    public String toString() {
        // Both start and size are printed in hexadecimal.
        return labels[1] + Long.toHexString(start) + labels[0] + Long.toHexString(size);
    }
}
