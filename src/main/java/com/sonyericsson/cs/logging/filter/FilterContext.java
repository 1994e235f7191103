package com.sonyericsson.cs.logging.filter;

/**
 * A candidate that a log file filter decides on.
 *
 */
public interface FilterContext {
    /**
     * @param adapter
     *            the type asked for, for example {@link java.io.File}
     * @return the candidate as that type, or <code>null</code> if it has none
     */
    Object getAdapter(Class<?> adapter);
}
