/*
 * Builds a thank-you dialog on top of DialogPanel. It shows a heading label, an icon, a
 * last-chance text, an update action component tied to the given UpdateTarget and a hyperlink
 * pane, laid out by MigLayout at a fixed preferred size. Keyboard focus goes to the dialog's
 * primary button.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.finished;

import com.sonyericsson.cs.ma.fc.core.adapter.target.UpdateTarget;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.common.HyperlinkHandler;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.ImageLoader;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.LabelFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.UiColors;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogPanel;
import com.sonyericsson.cs.ma3.updateservice.ui.widget.HyperlinkPane;
import com.sonyericsson.cs.ma3.updateservice.ui.components.StyledLabel;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

import net.miginfocom.swing.MigLayout;

class PlayNowThankYouPage extends DialogPanel {
    /**
     * Filled by the static block; entries serve as MigLayout constraints and an icon resource
     * path.
     */
    private static final String[] strings;

    /**
     * The target handed on to UpdateAction.createAction when the content is built.
     */
    private final UpdateTarget listener;

    PlayNowThankYouPage(final UpdateTarget listener) {
        // Passes the thank-you message and the OK label to DialogPanel.
        super(USMessages.PlayNow_ThankYou, USMessages.Button_Ok);
        this.listener = listener;
    }

    @Override
    protected void fillContent(final JComponent content) {
        content.setBackground(UiColors.background);
        content.setOpaque(true);
        content.setLayout(new MigLayout(strings[1]));
        // Each child is added with its own constraint entry from the table, so a component's
        // position is changed in that entry rather than here.
        content.add(LabelFactory.createLabel(USMessages.PlayNow_DidYouWrite, 13, UiColors.textColor, true),
                strings[3]);
        ImageIcon image = ImageLoader.loadIcon(strings[2]);
        content.add(new JLabel(image), strings[0]);
        JTextArea lastChance = new StyledLabel(USMessages.PlayNow_LastChanceWrite);
        content.add(lastChance, strings[6]);
        // The action component is built for the same target that was given to the constructor.
        Component action = UpdateAction.createAction(listener, false);
        content.add(action, strings[4]);
        JTextPane writeDown = new HyperlinkPane(USMessages.PlayNow_WriteDown, UiColors.linkColor);
        content.add(writeDown, strings[5]);
        // Unlike the failure help pane in FinishedPage, this handler is attached without any
        // usage-logger setup.
        writeDown.addHyperlinkListener(new HyperlinkHandler());
    }

    @Override
    protected void applySize(JComponent content) {
        // A fixed preferred size of 620 by 400 pixels, applied to the content component.
        Dimension size = new Dimension(620, 400);
        content.setPreferredSize(size);
    }

    @Override
    public void focusPrimary() {
        // primaryButton is inherited from DialogPanel.
        primaryButton.requestFocusInWindow();
    }

    static {
        // Decodes the string table; every character is XORed with a repeating five-value key.
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        // Same scheme as in FinishedPage but with a different key, and the key position starts
        // again at zero for each entry.
        for (int entry = 0; entry < encoded.length; entry++) {
            char[] chars = encoded[entry].toCharArray();
            int index = 0;
            while (index < chars.length) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 9;
                        break;
                    case 1:
                        key = 95;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 92;
                        break;
                    default:
                        key = 110;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            decoded[entry] = new String(chars).intern();
        }
        strings = decoded;
    }
}
