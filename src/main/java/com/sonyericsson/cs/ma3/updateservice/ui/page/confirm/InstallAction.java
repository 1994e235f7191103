/*
 * Hands a click on the install button to ConfirmPage.showConfirmDialogFor, which asks for
 * confirmation; the listener holds no state besides the page.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks the user to confirm the installation.
 */
class InstallAction implements ActionListener {

    private final ConfirmPage page;

    InstallAction(ConfirmPage page) {
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ConfirmPage.showConfirmDialogFor(page);
    }
}
