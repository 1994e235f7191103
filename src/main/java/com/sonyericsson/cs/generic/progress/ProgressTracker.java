/*
 * Wraps a ProgressMonitor for code that counts in bytes: it adds up the bytes, converts the
 * running total to WorkUnits, sends the monitor only the new whole units, and turns a cancel on
 * the monitor into a UserCanceledException.
 */
package com.sonyericsson.cs.generic.progress;

/**
 * Reports byte counts (long) to a progress monitor as {@link WorkUnits} and turns its cancel into an exception.
 */
public class ProgressTracker {

    private final ProgressMonitor monitor;

    private long bytes;

    /**
     * Holds the units already sent to the monitor, so that the total sent always equals
     * fromSize(bytes).
     */
    private int reported;

    public ProgressTracker(ProgressMonitor monitor) {
        this.monitor = monitor;
    }

    /** Sets the total bytes of the task. */
    public void setTotalWork(long total) {
        // Sets the remaining work only. beginTask on the monitor is not called here.
        monitor.setWorkRemaining(WorkUnits.fromSize(total));
    }

    /** Adds bytes done. */
    public void worked(int amount) {
        bytes += amount;
        // Units come from the running total, not from each amount. For example, worked(500) sends
        // 1 unit, a second worked(500) (1000 bytes) sends none, and worked(100) (1100 bytes) sends
        // 1 more.
        int units = WorkUnits.fromSize(bytes);
        if (units > reported) {
            monitor.worked(units - reported);
            reported = units;
        }
    }

    /** Throws if the user canceled the task. */
    public void checkCanceled(String message) throws UserCanceledException {
        if (monitor.isCanceled()) {
            throw new UserCanceledException(message);
        }
    }

    public void setTaskName(String name) {
        monitor.setTaskName(name);
    }
}
