/*
 * Pair of strings whose identity is its rendered text. toString joins the parts with a space, or
 * returns the first part alone when second is null. Both compareTo and equals work on that text,
 * so ordering is plain String order of the rendered form.
 */
package com.sonyericsson.cs.ma.domain.service;

public class StringPair implements Comparable<StringPair> {

    private final String first;
    private final String second;

    public StringPair(final String first, final String second) {
        this.first = first;
        this.second = second;
    }

    public String first() {
        return first;
    }

    public String second() {
        return second;
    }

    @Override
    public String toString() {
        // A null second adds no trailing space, so ("x", null) renders as x.
        if (second != null) {
            return first + " " + second;
        } else {
            return first;
        }
    }

    @Override
    public int compareTo(final StringPair anotherPair) {
        return this.toString().compareTo(anotherPair.toString());
    }

    @Override
    public boolean equals(final Object other) {
        if (other instanceof StringPair) {
            return this.toString().equals(other.toString());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.first().hashCode();
    }

}
