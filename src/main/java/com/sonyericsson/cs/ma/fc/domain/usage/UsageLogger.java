/*
 * Logging interface with one abstract key/value method; its defaults turn a missing value into
 * null and any object into its text.
 */
package com.sonyericsson.cs.ma.fc.domain.usage;

/**
 * Logs how the program is used.
 */
public interface UsageLogger {

    void logUsage(String key, String value);

    /** Logs the event of the key. */
    default void logUsage(String key) {
        // The cast picks the String overload; without it the call would bind to the Object
        // overload and log the text "null".
        logUsage(key, (String) null);
    }

    /** Logs the event of the key with the value's text. */
    default void logUsage(String key, Object value) {
        logUsage(key, String.valueOf(value));
    }
}
