/*
 * Carries no state of its own; both constructors leave the object empty.
 */
package com.sonyericsson.cs.ma.common.state.impl;

/**
 * A state that may belong to a parent state; nothing reads the parent, so it is not kept.
 */
public class StateHolder {

    public StateHolder() {
    }

    public StateHolder(final StateHolder parent) {
    }
}
