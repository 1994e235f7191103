/*
 * Immutable holder that pairs a numeric id with a text label, both set once in the constructor and
 * then only read.
 */
package com.sonyericsson.cs.ma.fc.localdb;

/**
 * Help class to store ids and names.
 */
class IdNamePair {

    private final long id;
    private final String label;

    IdNamePair(final long id, final String label) {
        super();

        this.id = id;
        this.label = label;
    }

    long getId() {
        return this.id;
    }

    String getLabel() {
        return this.label;
    }

}
