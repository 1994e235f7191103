package com.sonyericsson.cs.logging.tag;

/**
 * Provides the tag of the events that a thread logs.
 *
 */
public interface TagProvider {
    /**
     * @return the tag of the current events, or <code>null</code>
     */
    Tag getTag();
}
