/*
 * Orders two revision texts, throwing RevisionLogicException when they cannot be compared.
 */
package com.sonyericsson.cs.ma3.common.revision;

/**
 * Compares two revisions: -1 when the first is older, 0 when equal, 1 when newer.
 */
public interface RevisionComparator {

    int compare(String revision1, String revision2) throws RevisionLogicException;
}
