/*
 * Blocks until the given update future completes and, only if it completed normally, shows a
 * thank-you dialog for the target on the event thread.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.finished;

import com.sonyericsson.cs.ma.fc.core.adapter.target.UpdateTarget;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

/**
 * Waits for an update started from the finished page, then shows the page's thanks.
 */
class UpdateWaiter implements Runnable {

    private final FinishedPage page;

    private final Future<?> future;

    private final UpdateTarget target;

    UpdateWaiter(FinishedPage page, Future<?> future, UpdateTarget target) {
        this.page = page;
        this.future = future;
        this.target = target;
    }

    @Override
    public void run() {
        try {
            // get blocks, so this must run on its own thread rather than the event thread.
            future.get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the thread's owner and shows nothing.
            Thread.currentThread().interrupt();
            return;
        } catch (ExecutionException e) {
            return;
        }
        SwingUtilities.invokeLater(() -> FinishedPage.getUpdateStarter(page).showDialog(new PlayNowThankYouPage(target)));
    }
}
