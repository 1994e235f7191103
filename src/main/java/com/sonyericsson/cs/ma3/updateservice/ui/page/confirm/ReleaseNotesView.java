/*
 * Shows the release notes as styled text in a scrolling dialog with one OK button, and records in
 * the usage log that they were viewed.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import com.sonyericsson.cs.ma.fc.core.releasenotes.ReleaseNotes;
import com.sonyericsson.cs.ma.fc.domain.usage.UsageLogger;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.components.StyledLabel;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogPanel;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * The release notes of the new software, in a dialog.
 */
public class ReleaseNotesView extends DialogPanel {

    private final ReleaseNotes releaseNotes;

    private final UsageLogger usageLogger;

    ReleaseNotesView(ReleaseNotes releaseNotes, UsageLogger usageLogger) {
        super(USMessages.ReleaseNotes_ReleaseNotes, USMessages.Button_Ok);
        this.releaseNotes = releaseNotes;
        this.usageLogger = usageLogger;
    }

    @Override
    protected void fillContent(JComponent panel) {
        // Logged whenever the content is filled, not when the view is constructed.
        usageLogger.logUsage(USMessages.ReleaseNotes_WhatsNew);
        panel.setLayout(new BorderLayout());
        JScrollPane scroller = new JScrollPane(new StyledLabel(releaseNotes.getText()));
        // Both the scroll pane and its viewport must be non-opaque for the dialog's background to
        // show behind the text; clearing only one still leaves a painted box.
        scroller.setOpaque(false);
        scroller.getViewport().setOpaque(false);
        panel.add(scroller, BorderLayout.CENTER);
    }
}
