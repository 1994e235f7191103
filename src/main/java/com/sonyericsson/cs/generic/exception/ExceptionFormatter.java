package com.sonyericsson.cs.generic.exception;

/**
 * Texts describing exceptions.
 */
public final class ExceptionFormatter {

    private ExceptionFormatter() {
        // no instances
    }

    /** Returns the exception's class and message, followed by those of each cause. */
    public static String format(Throwable t) {
        StringBuilder sb = new StringBuilder(String.valueOf(t));
        for (Throwable cause = t == null ? null : t.getCause(); cause != null && cause != cause.getCause();
                cause = cause.getCause()) {
            sb.append(" / ").append(cause);
        }
        return sb.toString();
    }
}
