/*
 * Serializable search filter with public mutable fields for paging, market ids, date bounds,
 * statuses and sort orders. Callers may set the fields directly or through the full constructor.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * The common filter of admin searches.
 */
public class DataSearch implements Serializable {
    private static final long serialVersionUID = 1L;

    public long aNumOfResults;
    public long[] aMarketIds;
    public long aOffset;
    public long aCreatedAfter;
    public long aCreatedBefore;
    public long aModifiedAfter;
    public long[] aStatuses;
    public long[] aSortOrders;

    /**
     * Leaves every long at 0 and every array at null until the fields are set.
     */
    public DataSearch() {
    }

    public DataSearch(final long aNumOfResults, final long[] aMarketIds, final long aOffset, final long aCreatedAfter,
            final long aCreatedBefore, final long aModifiedAfter, final long[] aStatuses, final long[] aSortOrders) {
        // Parameter names repeat the field names, so each assignment needs the this prefix to
        // reach the field.
        this.aNumOfResults = aNumOfResults;
        this.aMarketIds = aMarketIds;
        this.aOffset = aOffset;
        this.aCreatedAfter = aCreatedAfter;
        this.aCreatedBefore = aCreatedBefore;
        this.aModifiedAfter = aModifiedAfter;
        this.aStatuses = aStatuses;
        this.aSortOrders = aSortOrders;
    }
}
