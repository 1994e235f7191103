/*
 * Holds a static value; the private constructor means no instance is ever made.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.model;

/**
 * Flags shared by the extension database classes.
 */
public final class SharedState {

    public static int counter;

    private SharedState() {
    }
}
