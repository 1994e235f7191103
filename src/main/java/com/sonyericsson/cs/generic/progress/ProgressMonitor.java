/*
 * Defines the calls a long task makes to report its name, its amount of work in int units, its
 * progress and its remaining time, and the flag it polls to learn of a cancel.
 */
package com.sonyericsson.cs.generic.progress;

/**
 * Receives the progress of a task and tells whether the user canceled it.
 */
public interface ProgressMonitor {

    /** Starts the task with its total work units. */
    void beginTask(String name, int totalWork, boolean cancelable);

    /** Ends the task. */
    void done();

    /** Returns the work units done so far. */
    int getTotalWorked();

    boolean isCancelable();

    /**
     * Workers such as FileDownloader and ProgressTracker poll this value and throw
     * UserCanceledException when it is true.
     */
    boolean isCanceled();

    void setCancelable(boolean cancelable);

    void setCanceled(boolean canceled);

    void setTaskName(String name);

    /** Sets the work units still to do. */
    void setWorkRemaining(int workRemaining);

    void subTask(String name);

    /** Adds work units done. */
    void worked(int work);

    /** Tells the seconds the task is expected still to take. */
    void timeLeft(int seconds);
}
