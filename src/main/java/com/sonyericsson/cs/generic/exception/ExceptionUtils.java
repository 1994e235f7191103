package com.sonyericsson.cs.generic.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Static helpers for exceptions.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
        // no instances
    }

    /** Returns the exception's class and message, followed by those of each cause. */
    public static String getDescription(Throwable t) {
        return ExceptionFormatter.format(t);
    }

    /** Returns the printed stack trace of the exception. */
    public static String getStackTrace(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
