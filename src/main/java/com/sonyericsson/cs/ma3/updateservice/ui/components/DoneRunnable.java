/*
 * Runnable that marks a monitor's task as ended on its progress panel.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

/**
 * Shows the end of the monitor's task on its progress bar.
 */
class DoneRunnable implements Runnable {

    private final ButtonProgressMonitor monitor;

    DoneRunnable(ButtonProgressMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        ProgressPanel bar = ButtonProgressMonitor.getOwner(monitor);
        bar.stop();
        // The value is set to the total work, so the bar shows full even when less work was
        // reported.
        bar.setValue(ButtonProgressMonitor.getTotalWorkFor(monitor));
        // A monitor may have no cancel button. If it has one, it is disabled, since there is
        // nothing left to cancel.
        if (ButtonProgressMonitor.getCancelButton(monitor) != null) {
            ButtonProgressMonitor.getCancelButton(monitor).setEnabled(false);
        }
    }
}
