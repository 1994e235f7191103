/*
 * Checks that a progress monitor built over a label and a cancel button reports canceled once that
 * button is clicked after a cancelable task has begun.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class LabelProgressMonitorTest {

    @Test
    void theCancelButtonCancelsACancelableDownload() throws Exception {
        JButton cancel = new JButton();
        LabelProgressMonitor monitor = new LabelProgressMonitor(new ProgressPanel(), new JLabel(), cancel);
        monitor.beginTask("", 1000, true);
        // worked and the click run on the event dispatch thread through invokeAndWait, so each
        // call's effect is in place by the time the next assertion reads the monitor.
        SwingUtilities.invokeAndWait(() -> monitor.worked(100));
        assertTrue(monitor.isCancelable());
        SwingUtilities.invokeAndWait(cancel::doClick);
        assertTrue(monitor.isCanceled());
    }
}
