/*
 * Task for the event thread that sets the owner's progress maximum to the work done so far plus
 * the work still remaining.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

/**
 * Shows the monitor's new total work on its progress bar.
 */
class WorkRemainingRunnable implements Runnable {

    private final ButtonProgressMonitor monitor;

    private final int remaining;

    WorkRemainingRunnable(ButtonProgressMonitor monitor, int remaining) {
        this.monitor = monitor;
        this.remaining = remaining;
    }

    @Override
    public void run() {
        // Example: 30 units worked and 70 remaining give a maximum of 100; getTotalWorked is read
        // when the task runs, not when it is created.
        ButtonProgressMonitor.getOwner(monitor).setMaximum(monitor.getTotalWorked() + remaining);
    }
}
