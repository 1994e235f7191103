/*
 * Runnable for the event thread that writes a fixed text into the label returned by
 * LabelProgressMonitor.getLabel, and reads that label only when it runs.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

/**
 * Sets the monitor's label text on the event thread.
 */
class LabelUpdater implements Runnable {

    private final LabelProgressMonitor monitor;

    private final String text;

    LabelUpdater(LabelProgressMonitor monitor, String text) {
        this.monitor = monitor;
        this.text = text;
    }

    @Override
    public void run() {
        LabelProgressMonitor.getLabel(monitor).setText(text);
    }
}
