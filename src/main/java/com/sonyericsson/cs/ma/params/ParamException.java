/*
 * An exception raised when a script row parameter is wrong, carrying a numeric code beside its
 * message.
 */
package com.sonyericsson.cs.ma.params;

/**
 * A script row parameter is wrong. The code tells how: -1 for the form of the row, -2 for its values.
 */
public class ParamException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int code;

    /**
     * Without a code the exception gets 0, which is neither of the two codes the class comment
     * lists.
     */
    public ParamException(String message) {
        this(message, 0);
    }

    public ParamException(String message, int code) {
        super(message);
        this.code = code;
    }
}
