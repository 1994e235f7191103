/*
 * The registry root keys that WinRegistryEditor reads from; only the current user's key is
 * defined.
 */
package com.sonyericsson.cs.registry;

/**
 * The root keys of the Windows registry.
 */
public enum WinRegistryKey {
    KEY_CURRENT_USER
}
