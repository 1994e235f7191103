/*
 * Runs on the Swing event thread for InstallMonitorSource.createMonitor: it switches the page to
 * finalizing and stores the returned monitor in slot 0 of the shared array, which the caller reads
 * once invokeAndWait returns.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.install;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;

class MonitorFetchTask implements Runnable {

    private final InstallMonitorSource owner;
    private final ProgressMonitor[] monitors;

    MonitorFetchTask(final InstallMonitorSource owner, final ProgressMonitor[] monitors) {
        this.owner = owner;
        this.monitors = monitors;
    }

    @Override
    public void run() {
        this.monitors[0] = InstallMonitorSource.getPage(this.owner).startFinalizing();
    }
}
