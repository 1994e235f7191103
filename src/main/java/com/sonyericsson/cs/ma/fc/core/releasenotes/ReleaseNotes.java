/*
 * Holds the text of the release notes, which may be null.
 */
package com.sonyericsson.cs.ma.fc.core.releasenotes;

/**
 * The notes of what a new software release brings.
 */
public class ReleaseNotes {

    private final String text;

    public ReleaseNotes(String text) {
        this.text = text;
    }

    /** @return whether there is text to show */
    public boolean hasContent() {
        // Both null and empty text count as no content, while whitespace-only text such as " "
        // still counts as content.
        return text != null && !text.isEmpty();
    }

    public String getText() {
        return text;
    }
}
