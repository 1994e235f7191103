/*
 * Keeps a list of timestamped search-history entries and answers time-based queries over it: the
 * newest entry, the newest entry below a limit, and all entries at or after a time. The list given
 * to the constructor is stored as is and changed in place by sorting and by pruning of old
 * entries. Script-id removal passes down through each entry, to its search result, and on to that
 * result's entries. Every query reads the published timestamp that each entry carries.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@XStreamAlias("ServiceSearchHistory")
public class ServiceSearchHistory  implements Binarifiable {
    /**
     * The class serial UID.
     */
    private static final long serialVersionUID = 1l;

    @XStreamAlias("ServiceSearchHistoryList")
    private final List<ServiceSearchHistoryEntry> aServiceSearchHistoryList;

    /**
     * Text that starts {@link #toString()}.
     */
    private static final String TO_STRING_PREFIX = decode("");



    public ServiceSearchHistory(final List<ServiceSearchHistoryEntry> pServiceSearchHistoryList) {
        // No copy is made: the caller's list is shared, so the sorting and removals done here are
        // visible to anyone else holding it.
        aServiceSearchHistoryList = pServiceSearchHistoryList;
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
                    key = 77;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }



    public List<ServiceSearchHistoryEntry> getServiceSearchHistoryList() {
        return aServiceSearchHistoryList;
    }

    public ServiceSearchHistoryEntry getLatest() {
        ServiceSearchHistoryEntry mostRecent = null;
        final Iterator<ServiceSearchHistoryEntry> it = aServiceSearchHistoryList.iterator();
        while (it.hasNext()) {
            final ServiceSearchHistoryEntry serviceSearchResultInfo = it.next();
            // A strictly greater timestamp is needed to replace the current pick, so on ties the
            // earliest entry in list order wins. For example, timestamps 5, 9, 9 return the first
            // 9. An empty list returns null.
            if ((mostRecent == null)
                    || (mostRecent.getPublishedTimestamp() < serviceSearchResultInfo.getPublishedTimestamp())) {
                mostRecent = serviceSearchResultInfo;
            }
        }
        return mostRecent;
    }

    public ServiceSearchHistoryEntry getLatestButOlderThan(final long pMaxTimestamp) {
        ServiceSearchHistoryEntry service = getLatest();
        // If the newest entry is already below the limit, it is returned at once and the list
        // stays unsorted; for example, timestamps 3 and 8 with limit 10 return 8.
        if (service != null) {
            if (service.getPublishedTimestamp() >= pMaxTimestamp) {
                service = null;
                // Sorting reorders the shared list itself, so later reads of
                // getServiceSearchHistoryList see this order. The scan then returns the first
                // entry in RecentFirstComparator order whose timestamp is below the limit, or null
                // if none is.
                Collections.sort(aServiceSearchHistoryList, new RecentFirstComparator(this));
                Iterator<ServiceSearchHistoryEntry> it = aServiceSearchHistoryList.iterator();
inner:          while (true) {
                    if ((!it.hasNext())) {
                        break inner;
                    }
                    ServiceSearchHistoryEntry entry = it.next();
                    if (entry.getPublishedTimestamp() < pMaxTimestamp) {
                        service = entry;
                        break inner;
                    }
                }
            }
        }
        return service;
    }




    public List<ServiceSearchHistoryEntry> getNewerOrEqualThan(final long pTimestamp) {
        // Builds a new list in stored order with an inclusive bound and leaves the stored list
        // unchanged. For example, timestamps 3, 8, 12 with bound 8 give 8 and 12.
        final List<ServiceSearchHistoryEntry> ret = new ArrayList<ServiceSearchHistoryEntry>();
        Iterator<ServiceSearchHistoryEntry> it = aServiceSearchHistoryList.iterator();
inner:  while (true) {
            if (!it.hasNext()) {
                break inner;
            }
            final ServiceSearchHistoryEntry entry = it.next();
            if (entry.getPublishedTimestamp() >= pTimestamp) {
                ret.add(entry);
            }
        }

        return ret;
    }

    public synchronized void removeOldEntries(final long pMaxTimestamp) {
        // The newest entry is found first and matched by identity, so it survives even when older
        // than the limit. For example, timestamps 3 and 8 with limit 10 remove only 3. A non-empty
        // history therefore never becomes empty here.
        final ServiceSearchHistoryEntry latest = getLatest();
        final Iterator<ServiceSearchHistoryEntry> it = aServiceSearchHistoryList.iterator();
inner:  while (true) {
            if (!it.hasNext()) {
                break inner;
            }
            final ServiceSearchHistoryEntry entry = it.next();
            if ((entry != latest)
                    && (entry.getPublishedTimestamp() < pMaxTimestamp)) {
                // Removing through the iterator avoids the ConcurrentModificationException that a
                // direct list removal during the scan raises with the standard list types.
                it.remove();
            }
        }

    }

    public synchronized void removeMappingsToScriptId(final long pScriptId) {
        final Iterator<ServiceSearchHistoryEntry> iterator = aServiceSearchHistoryList.iterator();
        while (iterator.hasNext()) {
            // Each entry passes the id on to its search result, which passes it to every one of
            // its result entries.
            iterator.next().removeMappingsToScriptId(pScriptId);
        }
    }

    @Override
    public String toString() {
        return TO_STRING_PREFIX + aServiceSearchHistoryList + "";
    }

}
