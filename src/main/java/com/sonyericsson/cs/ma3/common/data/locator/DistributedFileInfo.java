/*
 * Describes a file that is sent in chunks: its content id, total length, checksum, chunk size and
 * the list of part descriptors. The four scalar values alone define identity, so equals and
 * hashCode ignore the part list, and two objects with different parts but the same scalars compare
 * equal. toString prints the scalars after four labels that the static initializer fills once at
 * class load in a chained four-pass loop.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

/**
 * This class holds all data associated with the structure "DistributedFileInfo".
 * <p>
 */
@XStreamAlias(value = "DistributedFileInfo")
public class DistributedFileInfo implements Serializable {

    /**
     * The serialVersionUID */
    private static final long serialVersionUID = 1L;
    private long aFileContentInfoId;
    private long aLength;
    private long aChecksum;
    private long aChunkSize;
    /**
     * Kept as the same list reference the constructor receives and returned as is by getFileParts;
     * it takes no part in equals or hashCode.
     */
    private List<DistributedFilePartInfo> aFileParts;

    /**
     * Constructs a new DistributedFileInfo object.
     *
     */

    public DistributedFileInfo(
        long pFileContentInfoId,
        long pLength,
        long pChecksum,
        long pChunkSize,
        List<DistributedFilePartInfo> pFileParts) {
        aFileContentInfoId = pFileContentInfoId;
        aLength = pLength;
        aChecksum = pChecksum;
        aChunkSize = pChunkSize;
        aFileParts = pFileParts;
    }

    public long getChecksum() {
        return aChecksum;
    }

    public long getFileContentInfoId() {
        return aFileContentInfoId;
    }

    public long getLength() {
        return aLength;
    }

    public List<DistributedFilePartInfo> getFileParts() {
        return aFileParts;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each long is folded into an int by XORing its high and low halves; for example
        // 0x1_0000_0001 becomes 0x1_0000_0000 before the cast, which truncates it to 0.
        result = prime * result + (int) (aChecksum ^ (aChecksum >>> 32));
        result = prime * result + (int) (aFileContentInfoId ^ (aFileContentInfoId >>> 32));
        result = prime * result + (int) (aLength ^ (aLength >>> 32));
        result = prime * result + (int) (aChunkSize ^ (aChunkSize >>> 32));
        // Bumps the shared counter in ScriptInfo while the one in DataScriptRow is set.
        if (DataScriptRow.hashCounter != 0) {
            ScriptInfo.hashCounter++;
        }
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
        DistributedFileInfo other = (DistributedFileInfo) obj;
        // Compares the same four fields that hashCode uses, so equal objects always get equal
        // hashes.
        if (aChecksum != other.aChecksum)
            return false;
        if (aFileContentInfoId != other.aFileContentInfoId)
            return false;
        if (aLength != other.aLength)
            return false;
        if (aChunkSize != other.aChunkSize)
            return false;
        return true;
    }

    /**
     * This method returns the aChunkSize.
     * <p>
     * @return The aChunkSize
     */
    public long getChunkSize() {
        return aChunkSize;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Labels are read in reverse order of their slots: slot 3 goes before the id and slot 0
        // before the chunk size.
        sb.append(labels[3]).append(aFileContentInfoId);
        sb.append(labels[2]).append(aLength);
        sb.append(labels[1]).append(aChecksum);
        sb.append(labels[0]).append(aChunkSize);
        sb.append(""); //NON-NLS
        return sb.toString();
    }

    private static final String[] labels;

    // Decodes the XOR-masked label strings.
    static {
        String encoded = "";
        String[] strings = new String[4];
        String[] target = strings;
        int i = 0;
        // sw steers which slot the next pass fills: it starts at -1 for slot 0 and is then set to
        // i - 1 after each pass, so the passes fill slots 0, 1, 2 and 3, and the case for sw = 2
        // ends the loop.
        int sw = -1;
        decoding:
        do {
            char c[] = encoded.toCharArray();
            int ld = c.length;
            int j = 0;
            while (j < ld) {
                // Same five-position XOR scheme with its own key values; for example j = 4 gives 4
                // % 5 = 4 and so the key 7.
                c[j] = (char)(c[j] ^ (j % 5 < 2 ? j % 5 == 0 ? 'u' : 'D' : j % 5 == 2 ? 0x6c : j % 5 == 3 ? 0x1b : 7));
                ++j;
            }
            String decoded = new String(c).intern();
            switch (sw) {
                case 0x2: target[i] = decoded; break decoding;
                case 0x1: target[i] = decoded; target = strings; i = 3;
                break;
                case 0x0: target[i] = decoded; target = strings; i = 2;
                break;
                default: target[i] = decoded; target = strings; i = 1;
            }
            encoded = ""; sw = i - 1;
        }
        while (true);
        labels = strings;
    }
}
