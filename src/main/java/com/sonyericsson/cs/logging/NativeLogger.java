package com.sonyericsson.cs.logging;

import com.sonyericsson.cs.generic.annotation.PublicApi;
import com.sonyericsson.cs.logging.log4jExtension.BufferedRollingAppender;
import com.sonyericsson.cs.logging.log4jExtension.LogEventObject;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Common Log4j facade. Minimal support only.
 *
 */
@PublicApi
public class NativeLogger {
    private Logger logger;

    /**
     * @param name
     *            name of the logger
     */
    public NativeLogger(String name) {
        if (name != null) {
            logger = Logger.getLogger(name);
            if (LogLevel.reentryDepth != 0) {
                logger = Logger.getLogger(getClass().getName());
            }
        } else {
            logger = Logger.getLogger(getClass().getName());
        }
        logger.setLevel(Level.ALL);
    }

    /**
     * TRACE level - for extreme debugging
     *
     * @param message
     *            message
     */
    public void trace(String message) {
        if (BufferedRollingAppender.getInstance().getLevel() == LogLevel.TRACE) {
            logger.trace(createLogEventObject(message));
        }
    }

    /**
     * DEBUG level - for debugging
     *
     * @param message
     *            message
     */
    public void debug(String message) {
        logger.debug(createLogEventObject(message));
    }

    /**
     * INFO level - for informative messages
     *
     * @param message
     *            message
     */
    public void info(String message) {
        logger.info(createLogEventObject(message));
    }

    /**
     * WARN level - for potential problems
     *
     * @param message
     *            message
     * @param throwable
     *            exception
     */
    public void warn(String message, Throwable throwable) {
        logger.warn(createLogEventObject(message), throwable);
    }

    /**
     * ERROR level - for actual errors
     *
     * @param message
     *            message
     * @param throwable
     *            exception
     */
    public void error(String message, Throwable throwable) {
        logger.error(createLogEventObject(message), throwable);
    }

    /**
     * FATAL level - for severe errors that likely lead to aborts
     *
     * @param message
     *            message
     * @param throwable
     *            exception
     */
    public void fatal(String message, Throwable throwable) {
        logger.fatal(createLogEventObject(message), throwable);
    }

    private LogEventObject createLogEventObject(String message) {
        return new LogEventObject(null, Thread.currentThread().getName(), null, message);
    }
}
