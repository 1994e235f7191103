/*
 * Orders two version texts, throwing RevisionLogicException when they cannot be compared.
 */
package com.sonyericsson.cs.ma3.common.revision;

/**
 * Compares two version texts: -1 when the first is older, 0 when equal, 1 when newer.
 */
public interface VersionComparable {

    int compareVersions(String version1, String version2) throws RevisionLogicException;
}
