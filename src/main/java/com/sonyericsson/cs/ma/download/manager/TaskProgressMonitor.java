/*
 * Gives each file download its own progress monitor that forwards work to the owning task, capped
 * at that one file's size. Cancel state and total worked come from the task's shared monitor.
 * Name, begin, done and time-left calls are ignored.
 */
package com.sonyericsson.cs.ma.download.manager;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.WorkUnits;

class TaskProgressMonitor implements ProgressMonitor {

    /**
     * Owning task.
     */
    final DownloadTask owner;
    /**
     * This file's size in work units; reported work never goes past it.
     */
    private final int limit;
    private int workedTotal;

    /**
     * @param task
     *            The task owning this monitor.
     * @param size
     *            Size of the monitored download.
     */
    TaskProgressMonitor(final DownloadTask task, final long size) {
        owner = task;
        limit = WorkUnits.fromSize(size);
        workedTotal = 0;
    }

    @Override
    public void beginTask(final String name, final int total, final boolean cancelable) {
        // empty
    }

    @Override
    public void done() {
        // empty
    }

    @Override
    public boolean isCanceled() {
        // True when the shared monitor is canceled or the owning task has stored a cancellation.
        return DownloadTask.getMonitor(owner).isCanceled()
            || DownloadTask.getCancellation(owner) != null;
    }

    @Override
    public void setCanceled(final boolean value) {
        DownloadTask.getMonitor(owner).setCanceled(value);
    }

    @Override
    public void setCancelable(final boolean cancelable) {
        // empty
    }

    @Override
    public boolean isCancelable() {
        return DownloadTask.getMonitor(owner).isCancelable();
    }

    @Override
    public void setTaskName(final String name) {
        // empty
    }

    public void subTask(final String name) {
        // empty
    }

    @Override
    public void worked(final int amount) {
        workedTotal += amount;
        // Example: with a limit of 100 and 90 already worked, 20 more gives 110, so delta is 100
        // minus 90 and 10 is reported; any later call gives a negative delta and reports nothing.
        if (workedTotal <= limit) {
            DownloadTask.getProgressTracker(owner).addWork(amount);
            owner.reportWork(amount);
        } else {
            // report only the part that still fits below the limit
            int delta = limit - (workedTotal - amount);
            if (delta > 0) {
                DownloadTask.getProgressTracker(owner).addWork(delta);
                owner.reportWork(delta);
            }
        }
    }

    @Override
    public void timeLeft(final int secondsRemaining) {
        // empty
    }

    @Override
    public int getTotalWorked() {
        // Returns the shared monitor's total, not this file's own count.
        return DownloadTask.getMonitor(owner).getTotalWorked();
    }

    @Override
    public void setWorkRemaining(final int remaining) {
        // empty
    }
}
