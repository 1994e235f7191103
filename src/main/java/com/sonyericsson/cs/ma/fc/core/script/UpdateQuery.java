/*
 * Immutable update search that ScriptService.listUpdates takes: a result range from start to end,
 * plus the filter.
 */
package com.sonyericsson.cs.ma.fc.core.script;

/**
 * A search for updates: the range of results and the filter.
 */
public class UpdateQuery {

    private final int start;
    private final int end;
    private final UpdateFilter filter;

    public UpdateQuery(final int start, final int end, final UpdateFilter filter) {
        // Start and end are stored unchecked; nothing here requires start to be at most end.
        this.start = start;
        this.end = end;
        this.filter = filter;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public UpdateFilter getFilter() {
        return filter;
    }
}
