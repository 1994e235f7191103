/*
 * Runs an update target on its own thread and builds the forward-arrow button that starts it.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.finished;

import com.sonyericsson.cs.ma.fc.core.adapter.target.UpdateTarget;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ArrowType;

import java.awt.Component;

/**
 * Runs an update target.
 */
public class UpdateAction implements Runnable {

    private final UpdateTarget target;

    UpdateAction(UpdateTarget target) {
        this.target = target;
    }

    @Override
    public void run() {
        // An exception thrown here ends only this thread.
        target.update();
    }

    /**
     * @return a button that runs the target
     */
    static Component createAction(UpdateTarget target, boolean enabled) {
        ActionButton button = new ActionButton(USMessages.PlayNow_FindOut, ArrowType.FORWARD);
        button.setEnabled(enabled);
        // A new thread per click keeps target.update off the Swing event thread; clicking again
        // while one runs starts another update beside it.
        button.addActionListener(e -> new Thread(new UpdateAction(target)).start());
        return button;
    }
}
