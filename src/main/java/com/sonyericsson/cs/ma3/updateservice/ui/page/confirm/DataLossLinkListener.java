/*
 * Opens the backup how-to dialog when a link in the data-loss note is clicked, reaching the dialog
 * host through the confirm page.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MessageDialogPanel;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Shows how to back up the phone's data when the user clicks the data-loss note's link.
 */
class DataLossLinkListener implements HyperlinkListener {

    private final ConfirmPage page;

    DataLossLinkListener(ConfirmPage page) {
        this.page = page;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        // Only clicks count: hovering over the link or leaving it fires ENTERED and EXITED events,
        // which are ignored.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            ConfirmPage.getDialogs(page).showDialog(new MessageDialogPanel(USMessages.Backup_HowToBackup,
                    USMessages.Backup_BackupInfo, USMessages.Backup_HowToBackupClose, null));
        }
    }
}
