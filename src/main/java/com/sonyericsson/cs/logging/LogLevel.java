package com.sonyericsson.cs.logging;

import org.apache.log4j.Level;

/**
 * Definition of log levels. Must be in sync with log levels from the log framework
 */
public class LogLevel {
    public static final LogLevel INFO = new LogLevel(Level.INFO.toInt(), Level.INFO.toString(),
            Level.INFO.getSyslogEquivalent());
    public static final LogLevel DEBUG = new LogLevel(Level.DEBUG.toInt(), Level.DEBUG.toString(),
            Level.DEBUG.getSyslogEquivalent());
    public static final LogLevel TRACE = new LogLevel(Level.TRACE.toInt(), Level.TRACE.toString(),
            Level.TRACE.getSyslogEquivalent());
    public static final LogLevel WARN = new LogLevel(Level.WARN.toInt(), Level.WARN.toString(),
            Level.WARN.getSyslogEquivalent());
    public static final LogLevel FATAL = new LogLevel(Level.FATAL.toInt(), Level.FATAL.toString(),
            Level.FATAL.getSyslogEquivalent());
    public static final LogLevel ERROR = new LogLevel(Level.ERROR.toInt(), Level.ERROR.toString(),
            Level.ERROR.getSyslogEquivalent());
    public static final LogLevel ALL = new LogLevel(Level.ALL.toInt(), Level.ALL.toString(),
            Level.ALL.getSyslogEquivalent());

    public static int reentryDepth;

    private final int value;
    private final String name;
    private final int syslogEquivalent;

    /**
     * Protected constructor. Only to be called internally.
     *
     * @param value
     *            the integer value of the log level
     * @param name
     *            the name for this level
     * @param syslogEquivalent
     *            the syslog level equivalent to this log level
     */
    protected LogLevel(int value, String name, int syslogEquivalent) {
        this.value = value;
        this.name = name;
        this.syslogEquivalent = syslogEquivalent;
    }

    /**
     * Get the log level for the provided value
     *
     * @param value
     *            The numeric equivalent to the level we search for
     * @return A log level object. If this level was not defined a default will be returned
     */
    public static LogLevel fromValue(int value) {
        return fromValueOr(value, DEBUG);
    }

    /**
     * Get the log level for the provided name
     *
     * @param name
     *            The string equivalent to the level we search for
     * @return A log level object. If this level was not defined a default will be returned
     */
    public static LogLevel fromName(String name) {
        if (name != null && name.length() != 0) {
            if (name.equals(INFO.toString())) {
                return INFO;
            } else if (name.equals(ERROR.toString())) {
                return ERROR;
            } else if (name.equals(FATAL.toString())) {
                return FATAL;
            } else if (name.equals(TRACE.toString())) {
                return TRACE;
            } else if (name.equals(ALL.toString())) {
                return ALL;
            } else if (name.equals(WARN.toString())) {
                return WARN;
            } else {
                return DEBUG;
            }
        } else {
            return DEBUG;
        }
    }

    /**
     * Get the log level for the provided value or if it doesn't exist return defaultLevel
     *
     * @param value
     *            The numeric equivalent to the level we search for
     * @param defaultLevel
     *            The default value if the requested level is not found
     * @return A log level object. If this level was not defined a passed default will be returned
     */
    public static LogLevel fromValueOr(int value, LogLevel defaultLevel) {
        if (value == INFO.getValue()) {
            return INFO;
        } else if (value == ERROR.getValue()) {
            return ERROR;
        } else if (value == FATAL.getValue()) {
            return FATAL;
        } else if (value == TRACE.getValue()) {
            return TRACE;
        } else if (value == ALL.getValue()) {
            return ALL;
        } else if (value == WARN.getValue()) {
            return WARN;
        } else if (value == DEBUG.getValue()) {
            return DEBUG;
        } else {
            return defaultLevel;
        }
    }

    /**
     * Get the numeric value of the level.
     *
     * @return the level value
     */
    public int getValue() {
        return value;
    }

    /**
     * Get the string representation
     *
     * @return A descriptive name
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * @return The syslog level equivalent to this log level.
     */
    public int getSyslogEquivalent() {
        return syslogEquivalent;
    }

    /**
     * Check if this log level is enabled for the provided level.
     *
     * @param level
     *            A log level to check if it passes
     * @return <code>true</code> if enabled, <code>false</code> otherwise
     */
    public boolean isEnabledFor(LogLevel level) {
        if (getValue() <= level.getValue()) {
            return true;
        } else {
            return false;
        }
    }

}
