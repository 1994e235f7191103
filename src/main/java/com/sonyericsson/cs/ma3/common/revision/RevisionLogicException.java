/*
 * Signals that two revisions or versions cannot be compared; it carries only a message.
 */
package com.sonyericsson.cs.ma3.common.revision;

/**
 * Thrown when two revisions can't be compared.
 */
public class RevisionLogicException extends Exception {
    private static final long serialVersionUID = 1L;
    public static boolean flag;

    public RevisionLogicException(String message) {
        super(message);
    }
}
