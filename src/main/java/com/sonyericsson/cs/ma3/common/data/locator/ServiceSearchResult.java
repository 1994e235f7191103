/*
 * Holds the list of result entries from one service search and passes script-id removal on to each
 * of them. The list given to the constructor is stored without copying. The getter therefore
 * returns that same list, and changes made inside its entries are seen through any reference to
 * it.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Iterator;
import java.util.List;

@XStreamAlias("ServiceSearchResult")
public class ServiceSearchResult implements Binarifiable {
    /**
     * The class serial UID.
     */
    private static final long serialVersionUID = 1l;

    @XStreamAlias("ServiceSearchResultEntryList")
    private final List<ServiceSearchResultEntry> aServiceSearchResultEntryList;

    /**
     * Text that starts {@link #toString()}.
     */
    private static final String TO_STRING_PREFIX = decode("");



    public ServiceSearchResult(final List<ServiceSearchResultEntry> pServiceSearchResultEntryList) {
        aServiceSearchResultEntryList = pServiceSearchResultEntryList;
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
                    key = 19;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }



    public List<ServiceSearchResultEntry> getServiceSearchResultEntryList() {
        return aServiceSearchResultEntryList;
    }

    /**
     * The list keeps its length: no entry is removed, only the script data inside each entry is
     * pruned. An empty list makes this do nothing.
     */
    public synchronized void removeMappingsToScriptId(final long pScriptId) {
        final Iterator<ServiceSearchResultEntry> iterator = aServiceSearchResultEntryList.iterator();
        while (iterator.hasNext()) {
            iterator.next().removeMappingsToScriptId(pScriptId);
        }
    }

    @Override
    public String toString() {
        // The output is the class-wide prefix followed by the list's own text, whose format
        // depends on the list type passed in.
        return TO_STRING_PREFIX + this.aServiceSearchResultEntryList + "";
    }

}
