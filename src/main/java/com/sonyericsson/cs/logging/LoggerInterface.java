package com.sonyericsson.cs.logging;

import com.sonyericsson.cs.generic.annotation.PublicApi;
import com.sonyericsson.cs.logging.tag.TagProvider;

/**
 * Parts of the log4j logger interface.
 *
 */
@PublicApi
public interface LoggerInterface {
    /**
     * Expose method from log4j logger
     *
     * @return true if trace level is enabled
     */
    boolean isTraceEnabled();

    /**
     * Set tag provider
     *
     * @param tagProvider
     *            the tag provider
     */
    void setTagProvider(TagProvider tagProvider);

    /**
     * Set of standard output methods. Exposed from log4j.
     *
     * @param message
     *            message to log
     */
    void trace(String message);

    /**
     * Set of standard output methods. Exposed from log4j.
     *
     * @param message
     *            message to log
     */
    void debug(String message);

    /**
     * Set of standard output methods. Exposed from log4j.
     *
     * @param message
     *            message to log
     */
    void info(String message);

    /**
     * @param errorCode
     *            error code
     * @param message
     *            message to log
     */
    void warn(ErrorCode errorCode, String message);

    /**
     * @param errorCode
     *            error code
     * @param message
     *            message to log
     * @param throwable
     *            throwable to log
     */
    void warn(ErrorCode errorCode, String message, Throwable throwable);

    /**
     * @param errorCode
     *            error code
     * @param message
     *            message to log
     */
    void error(ErrorCode errorCode, String message);

    /**
     * @param errorCode
     *            error code
     * @param message
     *            message to log
     * @param throwable
     *            throwable to log
     */
    void error(ErrorCode errorCode, String message, Throwable throwable);

    /**
     * @param errorCode
     *            error code
     * @param message
     *            message to log
     */
    void fatal(ErrorCode errorCode, String message);

    /**
     * @param errorCode
     *            error code
     * @param message
     *            message to log
     * @param throwable
     *            throwable to log
     */
    void fatal(ErrorCode errorCode, String message, Throwable throwable);
}
