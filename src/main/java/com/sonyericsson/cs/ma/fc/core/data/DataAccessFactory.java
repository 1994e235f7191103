package com.sonyericsson.cs.ma.fc.core.data;

/**
 * Access to the local data.
 */
public interface DataAccessFactory {
}
