/*
 * Tells whether a free-text field holds anything besides white space.
 */
package com.sonyericsson.cs.ma3.common.validation;

/**
 * Checks free-text form fields.
 */
public final class StringChecker {

    private StringChecker() {
    }

    /**
     * @return true when the text holds more than white space
     */
    public static boolean isValid(String value) {
        // Throws NullPointerException on null; "  " gives false and " a " gives true.
        return value.trim().length() > 0;
    }
}
