/*
 * Immutable record of one evaluation problem: severity, numeric code and message are set once in
 * the constructor and only read afterwards.
 */
package com.sonyericsson.cs.ma.expression;

/**
 * A problem found while evaluating: severity 1 is a warning, 2 an error.
 */
public class Diagnostic {

    /**
     * Not checked: the constructor accepts any int, not only 1 and 2.
     */
    private final int severity;
    private final int code;
    private final String message;

    public Diagnostic(int severity, int code, String message) {
        this.severity = severity;
        this.code = code;
        this.message = message;
    }

    public int getSeverity() {
        return severity;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
