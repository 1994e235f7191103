package com.sonyericsson.cs.ma.fc.localdb;

/**
 * Marks the store of the usage statistics.
 */
public interface StatisticStorage {
}