/*
 * Builds the connect page's Swing panel: one fill column to which notices, instructions, action
 * buttons and a progress bar are appended, plus a back button placed in the host's button bar.
 * Every change is posted with SwingUtilities.invokeLater, so callers on any thread are served on
 * the event thread in the order they asked. The back button reports PageButton.Back to the
 * callback set at the time and is enabled only while one is set.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.model.ModelBinding;
import com.sonyericsson.cs.ma3.updateservice.model.PageButton;
import com.sonyericsson.cs.ma3.updateservice.ui.action.ActionButtons;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ArrowType;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ProgressPanel;
import com.sonyericsson.cs.ma3.updateservice.ui.components.StyledLabel;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageFlags;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;

import java.util.List;

import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * The connect page: notices, instructions and button hints, and a progress bar while the phone is identified.
 */
class ConnectPanel extends PageFlags implements ConnectView {

    private static final long serialVersionUID = 1L;

    private final ActionButton backButton = new ActionButton(USMessages.Button_Back, ArrowType.BACK);

    private final ProgressPanel progress = new ProgressPanel();

    /**
     * Written by setCallback from any thread and read by the back button on the event thread;
     * volatile makes the latest value visible there.
     */
    private volatile ModelBinding<PageButton> callback;

    ConnectPanel() {
        super(new MigLayout("wrap 1", "[grow,fill]"));
        backButton.addActionListener(e -> {
            // Copied to a local so a concurrent setCallback(null) between the check and the call
            // can't cause a null dereference.
            ModelBinding<PageButton> current = callback;
            if (current != null) {
                current.callback(PageButton.Back);
            }
        });
    }

    @Override
    public void configure(PageHost host) {
        host.setHeader(null, USMessages.Connect_ConnectingPhone, USMessages.Connect_UpdateProcessPhone,
                ItemType.Connect);
        host.setButtons(backButton);
    }

    @Override
    public String getTitle() {
        return USMessages.PathStep_Connect;
    }

    @Override
    public void clear() {
        // Removes the progress bar too, as it is just a child of this panel; revalidate only lays
        // out again, while repaint clears what the removed children drew.
        SwingUtilities.invokeLater(() -> {
            removeAll();
            revalidate();
            repaint();
        });
    }

    private void showTexts(final List<?> texts) {
        SwingUtilities.invokeLater(() -> {
            for (Object text : texts) {
                // String.valueOf turns a null element into the text "null" instead of failing.
                add(new StyledLabel(String.valueOf(text)));
            }
            revalidate();
        });
    }

    @Override
    public void showNotices(List<?> notices) {
        showTexts(notices);
    }

    @Override
    public void showInstructions(List<?> instructions) {
        showTexts(instructions);
    }

    @Override
    public void setCallback(ModelBinding<PageButton> newCallback) {
        callback = newCallback;
        SwingUtilities.invokeLater(() -> backButton.setEnabled(newCallback != null));
    }

    @Override
    public void showActionButtons(final ActionButtons buttons) {
        SwingUtilities.invokeLater(() -> {
            add(buttons);
            revalidate();
        });
    }

    @Override
    public void showProgress() {
        SwingUtilities.invokeLater(() -> {
            add(progress);
            // Reset on every show so a new identification starts from zero.
            progress.setValue(0);
            revalidate();
        });
    }

    @Override
    public void hideProgress() {
        SwingUtilities.invokeLater(() -> {
            remove(progress);
            revalidate();
            repaint();
        });
    }
}
