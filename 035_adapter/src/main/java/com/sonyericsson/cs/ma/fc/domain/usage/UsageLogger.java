package com.sonyericsson.cs.ma.fc.domain.usage;

/**
 * Logs how the program is used.
 */
public interface UsageLogger {

    void logUsage(String key, String value);
}
