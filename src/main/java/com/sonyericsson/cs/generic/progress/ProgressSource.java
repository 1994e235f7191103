package com.sonyericsson.cs.generic.progress;

/**
 * Hands out the progress monitor that a task reports to.
 */
public interface ProgressSource {

    /** Returns a monitor for the next task. */
    ProgressMonitor createMonitor();
}
