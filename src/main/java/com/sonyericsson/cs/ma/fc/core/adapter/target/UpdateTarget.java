package com.sonyericsson.cs.ma.fc.core.adapter.target;

/**
 * What an update of the finished page runs.
 */
public interface UpdateTarget {

    /** Runs the update. */
    void update();
}
