/*
 * Sorting with it puts script rows in ascending row-number order. Equal numbers compare as 0, so a
 * stable sort keeps their original order.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;

import java.util.Comparator;

/**
 * Orders script rows by their row number.
 */
class RowOrderComparator implements Comparator<DataScriptRow> {

    @Override
    public int compare(final DataScriptRow a, final DataScriptRow b) {
        return Long.compare(a.aRowNumber, b.aRowNumber);
    }
}
