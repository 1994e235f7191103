/*
 * The five kinds a stored configuration attribute's value can take.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.model;

/**
 * The stored kinds of configuration attributes.
 */
public enum AttributeType {
    String, Boolean, Long, Hex, File;

    /**
     * Its value can be read and changed by any class.
     */
    public static int batchCounter;
}
