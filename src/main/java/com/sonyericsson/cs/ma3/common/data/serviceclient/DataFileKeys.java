/*
 * Builds a key from the file's content info id alone; a content info id of 42 gives the key 42.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * The download key of a file: its content id.
 */
public final class DataFileKeys {

    private DataFileKeys() {
    }

    public static String createKey(final DataFileSynchSecure file) {
        return String.valueOf(file.aFileContentInfoId);
    }
}
