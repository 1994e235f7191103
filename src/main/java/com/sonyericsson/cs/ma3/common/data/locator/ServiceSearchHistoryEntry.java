/*
 * Pairs one search result with the time it was published. The result is fixed at construction,
 * while the timestamp starts at zero and is set afterwards. History queries order and filter
 * entries by this timestamp. Script-id removal is handed straight to the held result.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ServiceSearchHistoryEntry")
public class ServiceSearchHistoryEntry implements Binarifiable {
    /**
     * The class serial UID.
     */
    private static final long serialVersionUID = 1l;

    @XStreamAlias("ServiceSearchResult")
    private final ServiceSearchResult aServiceSearchResult;

    @XStreamAlias("PublishedTimestamp")
    private long aPublishedTimestamp;

    /**
     * Text pieces of {@link #toString()}: index 1 starts it, index 0 separates the fields.
     */
    private static final String[] TO_STRING_PARTS = { decode(""), decode("") };



    public ServiceSearchHistoryEntry(final ServiceSearchResult pServiceSearchResult) {
        aServiceSearchResult = pServiceSearchResult;
    }

    /**
     * Decodes a string stored XOR-encoded in the class file.
     */
    private static String decode(final String pEncoded) {
        final char[] chars = pEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }



    public ServiceSearchResult getServiceSearchResult() {
        return aServiceSearchResult;
    }

    public long getPublishedTimestamp() {
        return aPublishedTimestamp;
    }

    public void setPublishedTimestamp(final long pPublishedTimestamp) {
        aPublishedTimestamp = pPublishedTimestamp;
    }

    public synchronized void removeMappingsToScriptId(final long pScriptId) {
        // This locks only this entry; the result's own removal method takes the result's lock
        // separately.
        aServiceSearchResult.removeMappingsToScriptId(pScriptId);
    }

    @Override
    public String toString() {
        // The output is the piece at index 1, then the timestamp, then the piece at index 0, then
        // the result's own text.
        return TO_STRING_PARTS[1] + this.aPublishedTimestamp
                + TO_STRING_PARTS[0] + this.aServiceSearchResult + "";
    }

}
