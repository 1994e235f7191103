/*
 * Wraps one string for the typed registration values such as user name, password, email and zip
 * code.
 */
package com.sonyericsson.cs.ma.fc.core.user;

/**
 * A text value of the user's registration; values of the same kind and text are equal.
 */
public abstract class RegistrationText {

    private final String value;

    protected RegistrationText(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(final Object other) {
        // Requires the exact same class, so an Email and a UserName with the same text differ; a
        // null value compares as the text "null".
        return other != null && other.getClass() == getClass()
                && String.valueOf(value).equals(String.valueOf(((RegistrationText) other).value));
    }

    @Override
    public int hashCode() {
        // Hashes the same String.valueOf form that equals compares, so equal objects hash alike.
        return String.valueOf(value).hashCode();
    }

    @Override
    public String toString() {
        // Returns null when the value is null.
        return value;
    }
}
