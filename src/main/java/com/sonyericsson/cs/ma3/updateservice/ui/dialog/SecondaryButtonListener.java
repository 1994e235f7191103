/*
 * Action listener for a dialog's secondary button; it records DialogResult.Cancel as that dialog's
 * result, whatever text the button shows.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the dialog with the result of its secondary button.
 */
class SecondaryButtonListener implements ActionListener {

    private final DialogPanel dialog;

    SecondaryButtonListener(DialogPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.setResult(DialogResult.Cancel);
    }
}
