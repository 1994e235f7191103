package com.sonyericsson.cs.ma.common.state.impl;

/**
 * A state that may belong to a parent state.
 */
public class StateHolder {

    private final StateHolder parent;

    public StateHolder() {
        this(null);
    }

    public StateHolder(final StateHolder parent) {
        this.parent = parent;
    }

    public StateHolder getParent() {
        return parent;
    }
}
