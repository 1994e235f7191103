/*
 * Queued by InstallPresenter.showStep once preparation succeeds; on the event thread it tells the
 * page the download phase has completed.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.install;

class ShowPageTask implements Runnable {

    private final InstallPresenter presenter;
    private final InstallPage page;

    ShowPageTask(final InstallPresenter presenter, final InstallPage page) {
        this.presenter = presenter;
        this.page = page;
    }

    @Override
    public void run() {
        this.page.onDownloadCompleted();
    }
}
