/*
 * Hands the next step from the thread that handles the user's choice to the thread that runs the
 * step; both methods are synchronized on the presenter.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page;

import com.sonyericsson.cs.ma3.updateservice.model.ItemType;

/**
 * Lets the thread that runs a step wait until the user's choice names the next step.
 */
public abstract class BasePresenter {

    private ItemType next;

    private boolean chosen;

    /**
     * Waits until {@link #goTo} names the next step, and forgets it.
     *
     * @return the next step, null to end
     */
    protected synchronized ItemType nextStep() {
        // The chosen flag keeps a goTo made before the wait from being lost, and the loop guards
        // against spurious wakeups.
        while (!chosen) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // An interrupt ends the wizard by returning null, and the interrupt flag is
                // restored for the caller.
                return null;
            }
        }
        // Reset so that the next call waits for a new goTo; a second goTo made before that
        // overwrites the first.
        chosen = false;
        return next;
    }

    /**
     * @param step the step that the waiting thread goes to, null to end
     */
    protected synchronized void goTo(ItemType step) {
        next = step;
        chosen = true;
        notifyAll();
    }
}
