/*
 * Sorts history entries by published timestamp in descending order by swapping the operands of
 * Long.compare.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import java.util.Comparator;

/**
 * Orders history entries with the most recently published first.
 */
class RecentFirstComparator implements Comparator<ServiceSearchHistoryEntry> {

    private final ServiceSearchHistory history;

    RecentFirstComparator(final ServiceSearchHistory pHistory) {
        history = pHistory;
    }

    @Override
    public int compare(final ServiceSearchHistoryEntry first, final ServiceSearchHistoryEntry second) {
        // Example: timestamps 200 and 100 give Long.compare(100, 200) = -1, so the 200 entry sorts
        // first; equal timestamps give 0 and keep their order in a stable sort.
        return Long.compare(second.getPublishedTimestamp(), first.getPublishedTimestamp());
    }
}
