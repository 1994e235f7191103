/*
 * Implements ProgressMonitor for work that has no display: every report is dropped, and only the
 * cancel flag is stored so that workers polling isCanceled can still be stopped.
 */
package com.sonyericsson.cs.generic.progress;

/**
 * A progress monitor that shows nothing; it only remembers whether it was canceled.
 */
public class NullProgressMonitor implements ProgressMonitor {

    /**
     * The field is volatile so that a cancel set on one thread is seen by a worker thread polling
     * isCanceled, such as FileDownloader's read loop.
     */
    private volatile boolean canceled;

    @Override
    public void beginTask(String name, int totalWork, boolean cancelable) {
    }

    @Override
    public void done() {
    }

    @Override
    public int getTotalWorked() {
        // Always 0, because worked calls are discarded.
        return 0;
    }

    @Override
    public boolean isCancelable() {
        // Reports that the task cannot be canceled, but setCanceled still sets the flag that
        // isCanceled returns.
        return false;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void setCancelable(boolean cancelable) {
    }

    @Override
    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    @Override
    public void setTaskName(String name) {
    }

    @Override
    public void setWorkRemaining(int workRemaining) {
    }

    @Override
    public void subTask(String name) {
    }

    @Override
    public void worked(int work) {
    }

    @Override
    public void timeLeft(int seconds) {
    }
}
