/*
 * Contract between the wizard steps and the window: header, buttons, current page, blocking
 * dialogs, input lock, busy state and error messages. Two default methods map other argument forms
 * onto setHeader and setButtons.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page;

import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogPanel;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogResult;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The window that shows the pages of the wizard. Its methods may be called from any thread.
 */
public interface PageHost {

    void setHeader(Image icon, String title, String subtitle, ItemType step);

    /** As {@link #setHeader}, with an icon. */
    default void setContent(Icon icon, String title, String subtitle, ItemType step) {
        // Only an ImageIcon's image is passed on; any other Icon, or null, reaches setHeader as a
        // null image.
        setHeader(icon instanceof ImageIcon ? ((ImageIcon) icon).getImage() : null, title, subtitle, step);
    }

    void setButtons(ActionButton... buttons);

    /** Shows the back and the next button. */
    default void setNavigationButtons(ActionButton back, ActionButton next) {
        // Back is passed first, so it is placed before next.
        setButtons(back, next);
    }

    /**
     * Shows the page and has it configure the window.
     *
     * @param page the page
     * @param focus whether the page gets the focus
     */
    void showPage(PageFlags page, boolean focus);

    /** Shows the dialog over the page and waits until the user closes it. */
    DialogResult showDialog(DialogPanel dialog);

    /** Locks or unlocks the window against input. */
    void setLocked(boolean locked);

    void setBusy(boolean busy);

    void showError(String message);

    void showError(String message, String info);
}
