/*
 * A country with an id, a name and a list of states, sorted and shown by name.
 */
package com.sonyericsson.cs.ma.fc.core.user;

import java.util.List;

/**
 * A country with its states.
 */
public class Country implements Comparable<Country> {

    private final long id;
    private final String name;
    private final List<State> states;

    public Country(final long id, final String name, final List<State> states) {
        this.id = id;
        this.name = name;
        this.states = states;
    }

    public long getId() {
        return id;
    }

    /**
     * @return the code sent for the country: its id
     */
    public String getCode() {
        // The id in decimal, e.g. id 46 gives "46".
        return String.valueOf(id);
    }

    public List<State> getStates() {
        return states;
    }

    /**
     * Compares names only and ignores the id; a null name compares as the text "null".
     */
    public int compareTo(final Country other) {
        return String.valueOf(name).compareTo(String.valueOf(other.name));
    }

    @Override
    public String toString() {
        return name;
    }
}
