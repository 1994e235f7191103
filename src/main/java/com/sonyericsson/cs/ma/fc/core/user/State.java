/*
 * A state of a country with an id and a name, ordered and shown by its name.
 */
package com.sonyericsson.cs.ma.fc.core.user;

/**
 * A state of a country.
 */
public class State implements Comparable<State> {

    private final long id;
    private final String name;

    public State(final long id, final String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public int compareTo(final State other) {
        // Compares names only; a null name compares as the text "null".
        return String.valueOf(name).compareTo(String.valueOf(other.name));
    }

    @Override
    public String toString() {
        return name;
    }
}
