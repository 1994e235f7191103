/*
 * Runnable that applies the start of a monitor's task to its progress panel. It sets whether the
 * task can be canceled, the total work and the work already done, then starts the panel.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

/**
 * Shows the start of the monitor's task on its progress bar.
 */
class BeginTaskRunnable implements Runnable {

    private final ButtonProgressMonitor monitor;

    private final boolean cancelable;

    private final int totalWork;

    BeginTaskRunnable(ButtonProgressMonitor monitor, boolean cancelable, int totalWork) {
        this.monitor = monitor;
        this.cancelable = cancelable;
        this.totalWork = totalWork;
    }

    @Override
    public void run() {
        monitor.setCancelable(cancelable);
        // The panel is reached through a static accessor on the monitor.
        ProgressPanel bar = ButtonProgressMonitor.getOwner(monitor);
        bar.setMaximum(totalWork);
        // Starts from the work the monitor has already counted, not from zero.
        bar.setValue(monitor.getTotalWorked());
        bar.start();
    }
}
