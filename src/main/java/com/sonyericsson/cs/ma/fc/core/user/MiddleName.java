/*
 * Holder of a middle name's text, compared by identity since equals is not overridden.
 */
package com.sonyericsson.cs.ma.fc.core.user;

/**
 * The middle name of a user.
 */
public class MiddleName {

    private final String text;

    public MiddleName(final String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
