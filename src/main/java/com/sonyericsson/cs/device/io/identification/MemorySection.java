/*
 * A named section holding the memory regions parsed for it. addRegions appends regions in parse
 * order, and getRegions sorts them by start address each time it is called. buildBlocks goes
 * through getRegions, so blocks come out in address order.
 */
package com.sonyericsson.cs.device.io.identification;

import java.util.Arrays;

public class MemorySection {
    private String name;
    private MemoryRegion[] regions = new MemoryRegion[0];

    private static final String[] labels = {
            decode(""), decode(""), decode(""), decode(""), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    };

    // Restores an XOR-masked string constant.
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 43;
                break;
            case 1:
                key = 111;
                break;
            case 2:
                key = 88;
                break;
            case 3:
                key = 7;
                break;
            default:
                key = 19;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public String getName() {
        return name;
    }

    public void setName(final String n) {
        this.name = n;
    }

    public MemoryRegion[] getRegions() {
        // Sorts the stored array in place and returns that same array, so callers see and can
        // change the section's own regions.
        Arrays.sort(regions);
        return this.regions;
    }

    public MemoryBlock[] buildBlocks(final int s) throws LayoutException {
        final MemoryRegion[] r = getRegions();
        final MemoryBlock[] b = new MemoryBlock[r.length];
        for (int i = 0; i < r.length; i++) {
            b[i] = (new MemoryBlock(r[i].getStart(), r[i].getSize()));
            // Each block is created from a sorted region and given the same layout argument; a
            // LayoutException from any block aborts the build.
            b[i].applyLayout(s);
        }
        return b;
    }

    public void setRegions(final MemoryRegion[] r) {
        this.regions = r;
    }

    public void addRegions(final MemoryRegion[] r) {
        // Builds a new array holding the existing regions followed by the new ones; nothing is
        // sorted or checked for duplicates here.
        MemoryRegion[] n = new MemoryRegion[regions.length + r.length];
        System.arraycopy(regions, 0, n, 0, regions.length);
        System.arraycopy(r, 0, n, regions.length, r.length);
        regions = n;
    }

    @Override
    public String toString() {
        String r = labels[0];
        for (int i = 0; i < regions.length; i++) {
            // Size is printed in kilobytes by integer division, so 1536 bytes shows as 1.
            r += labels[2] + Long.toHexString(regions[i].getStart()) + labels[1]
                    + regions[i].getSize() / 1024 + labels[3];
            // A newline follows indices 4, 8, 12 and so on, giving five regions on the first row
            // and then four per row.
            if (i != 0 && i % 4 == 0) {
                r += "\n"; //$NON-NLS-1$
            }
        }
        return r;
    }
}
