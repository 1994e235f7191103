/*
 * Action listener that marks its monitor canceled when the cancel button fires.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancels the monitor's task when its cancel button is pressed.
 */
class CancelListener implements ActionListener {

    private final ButtonProgressMonitor monitor;

    CancelListener(ButtonProgressMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the flag is set here; nothing in this class stops the task's work.
        monitor.setCanceled(true);
    }
}
