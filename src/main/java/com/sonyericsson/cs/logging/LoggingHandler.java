package com.sonyericsson.cs.logging;

import com.sonyericsson.cs.generic.annotation.PublicApi;
import com.sonyericsson.cs.logging.log4jExtension.BufferedRollingAppender;
import com.sonyericsson.cs.logging.log4jExtension.Log4jLoggerAdapter;
import com.sonyericsson.cs.preferences.PreferenceAccessor;
import com.sonyericsson.cs.preferences.PreferenceAccessorImpl;

/**
 * Common entry-point of logging.
 *
 */
@PublicApi
public class LoggingHandler {

    public static final String STARTUP_LOGFILE_NAME = decode("");

    private static final ErrorCodeCounter errorCodeCounter = new ErrorCodeCounter();

    public static boolean countErrors;

    /**
     * Factory method for logger class instantiation.
     *
     * @param name
     *            name of the logger, normally the class name
     * @return a logger instance
     */
    public static LoggerInterface createLogger(String name) {
        return new Log4jLoggerAdapter(name, errorCodeCounter);
    }

    /**
     * Convenience method for deriving the calling class name.
     *
     * @return a logger instance
     */
    public static LoggerInterface createLogger() {
        return new Log4jLoggerAdapter(new Throwable().getStackTrace()[1].getClassName(), errorCodeCounter);
    }

    /**
     * This must be called to enable file logging
     *
     * @param pluginId
     *            where the preferences are stored
     * @param destinationDir
     *            where files are created
     * @param wrapper
     *            wrapper
     * @param append
     *            whether to append the logging to an existing file
     */
    public static void initDestinationFile(String pluginId, String destinationDir, StreamWrapper wrapper,
            boolean append) {
        int depth = LogLevel.reentryDepth;
        PreferenceAccessor preferences = new PreferenceAccessorImpl();
        final String fileNamePattern = preferences.getString(LoggingPreferences.fileNamePattern);
        final int maxFileSizeBytes = preferences.getInt(LoggingPreferences.maxFileSizeBytes);
        final int bufferCapacity = preferences.getInt(LoggingPreferences.bufferCapacity);
        final boolean compressOldFiles = preferences.getBoolean(LoggingPreferences.compressOldFiles);

        BufferedRollingAppender.getInstance()
                .activate(destinationDir, fileNamePattern, pluginId, append, wrapper, maxFileSizeBytes,
                        (long) maxFileSizeBytes * bufferCapacity, compressOldFiles);
        if (depth != 0) {
            countErrors = !countErrors;
        }
    }

    /**
     * @param minLevel
     *            lowest level that is buffered
     * @param dumpAboveLevel
     *            events with the minimum level will trigger immediate flush
     * @param flushIntervalSeconds
     *            inactivity time before flushing buffer
     */
    public static void initBuffer(LogLevel minLevel, int dumpAboveLevel, int flushIntervalSeconds) {
        PreferenceAccessor preferences = new PreferenceAccessorImpl();
        int bufferSize = preferences.getInt(LoggingPreferences.maxEntries);
        BufferedRollingAppender.getInstance().configure(minLevel, bufferSize, dumpAboveLevel, flushIntervalSeconds);
    }

    /**
     * Tells the logger to roll over the log file now.
     */
    public static void applicationStarted() {
        BufferedRollingAppender.getInstance().ensureRolling();
    }

    /**
     * Set the node buffer to use one of the levels defined in this class
     *
     * @param level
     *            loglevel, must be in sync with log4j standard
     */

    public static void setBufferLevel(LogLevel level) {
        BufferedRollingAppender.getInstance().setLevel(level);
    }

    /**
     * Get the level of node buffer
     *
     * @return loglevel, must be in sync with log4j standard
     */
    public static LogLevel getBufferLevel() {
        return BufferedRollingAppender.getInstance().getLevel();
    }

    /**
     * Set the size of the node
     *
     * @param size
     *            number of buffered statements
     */
    public static void setBufferSize(int size) {
        BufferedRollingAppender.getInstance().setMaxLevel(size);
    }

    /**
     * Get the error code counter
     *
     * @return the error code counter
     */
    public static ErrorCodeCounter getErrorCodeCounter() {
        return errorCodeCounter;
    }

    /**
     * Shuts down logging.
     */
    public static void shutdown() {
        BufferedRollingAppender.getInstance().close();
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
