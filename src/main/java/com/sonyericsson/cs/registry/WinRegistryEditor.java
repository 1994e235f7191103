package com.sonyericsson.cs.registry;

/**
 * Reads values of the Windows registry.
 */
public interface WinRegistryEditor {

    /**
     * @return The number held by the value, or -1 when it can't be read.
     */
    long getIntegerKeyVal(WinRegistryKey key, String path, String name);

    /**
     * @return The text held by the value, or <code>null</code> when it can't be read.
     */
    String getKeyVal(WinRegistryKey key, String path, String name);
}
