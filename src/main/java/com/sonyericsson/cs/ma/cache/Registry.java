package com.sonyericsson.cs.ma.cache;

/**
 * Marker of a table of node factories.
 */
public interface Registry {
}
