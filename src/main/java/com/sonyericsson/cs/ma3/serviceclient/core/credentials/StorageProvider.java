/*
 * Contract for key-value storage of secret strings, where both reading and writing may fail with
 * IOException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.credentials;

import java.io.IOException;

/**
 * Persistent storage of secret values.
 */
public interface StorageProvider {

    void write(String key, String value) throws IOException;

    String read(String key) throws IOException;
}
