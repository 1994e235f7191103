package com.sonyericsson.cs.ma.fc.core.user;

/**
 * A text value of the user's registration.
 */
public class Email {

    private final String value;

    public Email(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof Email && String.valueOf(value).equals(String.valueOf(((Email) other).value));
    }

    @Override
    public int hashCode() {
        return String.valueOf(value).hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
