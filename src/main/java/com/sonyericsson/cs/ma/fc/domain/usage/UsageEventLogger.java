package com.sonyericsson.cs.ma.fc.domain.usage;

/**
 * Logs usage events.
 */
public interface UsageEventLogger extends UsageLogger {
}
