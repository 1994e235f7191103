/*
 * Opens a release-notes dialog for the notes given at construction, passing the confirm page's
 * usage logger on to the view.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import com.sonyericsson.cs.ma.fc.core.releasenotes.ReleaseNotes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the release notes.
 */
class ReleaseNotesAction implements ActionListener {

    private final ConfirmPage page;

    private final ReleaseNotes releaseNotes;

    ReleaseNotesAction(ConfirmPage page, ReleaseNotes releaseNotes) {
        this.page = page;
        this.releaseNotes = releaseNotes;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A new view is built on every click, so each opening logs its usage anew.
        ConfirmPage.getDialogs(page).showDialog(new ReleaseNotesView(releaseNotes, ConfirmPage.getUsageLogger(page)));
    }
}
