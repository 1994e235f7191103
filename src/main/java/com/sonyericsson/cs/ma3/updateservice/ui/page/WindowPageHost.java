/*
 * Adapts MainWindow to PageHost and BusyIndicator for the thread that runs the steps. Every change
 * to the window goes through onEventThread. That helper runs the change directly when already on
 * the event thread; otherwise it waits until the event thread has run it, so the caller goes on
 * only after the window is updated. showDialog blocks on the future from MainWindow, and showError
 * shows an OK-only message dialog through it.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page;

import com.sonyericsson.cs.ma.fc.core.busy.BusyIndicator;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogPanel;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogResult;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MainWindow;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MessageDialogPanel;

import java.awt.Image;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;

/**
 * The main window as the steps see it: calls from the steps' thread run on the event thread, dialogs block until
 * closed.
 */
public class WindowPageHost implements PageHost, BusyIndicator {

    private final MainWindow window;

    public WindowPageHost(MainWindow window) {
        this.window = window;
    }

    private static void onEventThread(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
            return;
        }
        // invokeAndWait applies window changes in the order the steps make them, and each is
        // finished when the call returns.
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            // After an interrupt the task may not have run; the flag is restored and the call
            // returns without an error.
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    @Override
    public void setHeader(Image icon, String title, String subtitle, ItemType step) {
        onEventThread(() -> window.setHeader(icon, title, subtitle, step));
    }

    @Override
    public void setButtons(ActionButton... buttons) {
        onEventThread(() -> window.setButtons(buttons));
    }

    @Override
    public void showPage(PageFlags page, boolean focus) {
        onEventThread(() -> {
            window.setPage(page);
            // configure runs after setPage, on the event thread, so the new page's header and
            // buttons replace those of the page before it.
            page.configure(this);
            if (focus) {
                page.requestFocusInWindow();
            }
        });
    }

    @Override
    public DialogResult showDialog(DialogPanel dialog) {
        try {
            // Blocks the calling thread until the dialog is closed.
            return window.showDialog(dialog).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        }
        // Reached only after an interrupt, which counts as Cancel.
        return DialogResult.Cancel;
    }

    @Override
    public void setLocked(boolean locked) {
        onEventThread(() -> window.setLocked(locked));
    }

    @Override
    public void setBusy(boolean busy) {
        onEventThread(() -> window.setBusy(busy));
    }

    @Override
    public void hide() {
        // Hiding the indicator only clears the window's busy state.
        setBusy(false);
    }

    @Override
    public void showError(String message) {
        showError(message, null);
    }

    @Override
    public void showError(String message, String info) {
        // Blocks until the user dismisses the message; the result is not used.
        showDialog(new MessageDialogPanel(message, info, USMessages.Button_Ok, null));
    }
}
