/*
 * Describes one chunk of a distributed file by its index, length and checksum. All three fields
 * make up identity in equals and hashCode. toString places the values after three labels built
 * once by the static initializer, in a three-pass loop shaped like the one in DistributedFileInfo.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * This class holds all data associated with the structure "DistributedFilePartInfo".
 * <p>
 */
@XStreamAlias(value = "DistributedFilePartInfo")
public class DistributedFilePartInfo implements Serializable {

    /**
     * The serialVersionUID */
    private static final long serialVersionUID = 1L;
    /**
     * No range check is made on the index here, so any int, negative included, is stored as given.
     */
    private int aIndex;
    private long aLength;
    private long aChecksum;

    /**
     * Constructs a new DistributedFilePartInfo object.
     *
     */

    public DistributedFilePartInfo(
        int pIndex,
        long pLength,
        long pChecksum) {
        aIndex = pIndex;
        aLength = pLength;
        aChecksum = pChecksum;
    }

    public int getIndex() {
        return aIndex;
    }

    public long getLength() {
        return aLength;
    }

    public long getChecksum() {
        return aChecksum;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Slot 2 precedes the index, slot 0 the length and slot 1 the checksum, which differs from
        // the order in which the slots are filled.
        sb.append(labels[2]).append(aIndex);
        sb.append(labels[0]).append(aLength);
        sb.append(labels[1]).append(aChecksum);
        sb.append(""); //NON-NLS
        return sb.toString();
    }

    private static final String[] labels;

    // Decodes the XOR-masked label strings.
    static {
        String encoded = "";
        String[] strings = new String[3];
        String[] target = strings;
        int i = 0;
        // Starting sw at -1 sends the first pass to the default branch for slot 0; sw = i - 1 then
        // yields 0 for slot 1 and 1 for slot 2, whose case breaks out of the loop.
        int sw = -1;
        decoding:
        do {
            char c[] = encoded.toCharArray();
            int ld = c.length;
            int j = 0;
            while (j < ld) {
                // The key is chosen by j % 5; for example j = 6 gives 6 % 5 = 1 and so the key
                // 'T'.
                c[j] = (char)(c[j] ^ (j % 5 < 2 ? j % 5 == 0 ? 0x0f : 'T' : j % 5 == 2 ? 0x06 : j % 5 == 3 ? 0x20 : 0x3c));
                ++j;
            }
            String decoded = new String(c).intern();
            switch (sw) {
                case 0x1: target[i] = decoded; break decoding;
                case 0x0: target[i] = decoded; target = strings; i = 2;
                break;
                default: target[i] = decoded; target = strings; i = 1;
            }
            encoded = ""; sw = i - 1;
        }
        while (true);
        labels = strings;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (aChecksum ^ (aChecksum >>> 32));
        // The int index joins as is while the longs are folded by XORing their halves; with all
        // fields 0 the result is 31 * 31 * 31 = 29791.
        result = prime * result + aIndex;
        result = prime * result + (int) (aLength ^ (aLength >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DistributedFilePartInfo other = (DistributedFilePartInfo) obj;
        if (aChecksum != other.aChecksum)
            return false;
        if (aIndex != other.aIndex)
            return false;
        if (aLength != other.aLength)
            return false;
        return true;
    }

}
