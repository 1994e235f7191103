package com.sonyericsson.cs.logging.filter;

/**
 * Decides whether a log file is taken.
 *
 */
public interface LogFileFilter {
    /**
     * @param candidate
     *            the log file
     * @return <code>true</code> if the file is taken
     */
    boolean accept(FilterContext candidate);
}
