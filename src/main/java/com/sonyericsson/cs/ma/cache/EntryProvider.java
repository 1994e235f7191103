package com.sonyericsson.cs.ma.cache;

/**
 * Marker of a provider of node factory entries.
 */
public interface EntryProvider {
}
