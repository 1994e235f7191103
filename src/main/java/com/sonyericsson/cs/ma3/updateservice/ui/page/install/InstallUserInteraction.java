/*
 * Lets the device-side service execution talk to the user during an install. askChoice chooses a
 * dialog form from the number and length of the choices and shows it through the PageHost.
 * getMonitor delegates to the ProgressSource, which InstallPresenter supplies as an
 * InstallMonitorSource. appendLine collects text that toString returns after a fixed prefix;
 * askText and showInfo always throw UnsupportedOperationException.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.install;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.ProgressSource;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.fc.domain.execution.UserInteraction;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogResult;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.ListDialog;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MessageDialogPanel;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;

import java.util.Iterator;
import java.util.List;

class InstallUserInteraction implements UserInteraction {

    /**
     * Collected lines, joined with single newlines, returned by toString.
     */
    private final StringBuffer buffer;
    private final ProgressSource progressSource;
    private final PageHost page;

    private static final String[] TEXTS = {
        decode(""),
        decode(""),
        decode("")
    };

    InstallUserInteraction(PageHost page, final ProgressSource progressSource) {
        this.progressSource = progressSource;
        this.buffer = new StringBuffer();
        this.page = page;
    }

    @Override
    public String toString() {
        return TEXTS[2] + buffer.toString();
    }

    /**
     * A newline goes only between lines, so appending "a" then "b" gives "a\nb" with no leading or
     * trailing newline.
     */
    public void appendLine(final String line) {
        if (buffer.length() > 0) {
            buffer.append("\n");
        }
        buffer.append(line);
    }

    /**
     * Picks the dialog form: cancellable questions always get RADIO; otherwise more than two
     * choices or any choice over 15 characters gives RADIO, exactly two gives CONFIRM, and fewer
     * gives INFO. Example: ["Yes", "No"] gives CONFIRM, while a single 25-character choice gives
     * RADIO.
     */
    ChoiceKind selectKind(List<String> choices, boolean cancelAllowed) {
        boolean skipLengthCheck = InstallPresenter.reportUnknownErrors;
        if (cancelAllowed) {
            return ChoiceKind.RADIO;
        }
        int numChoices = choices.size();
        int maxChoiceStrLen = 0;
        Iterator<String> iterator = choices.iterator();
        // With the flag set, the first choice is taken without a hasNext check and lengths are ignored.
        if (skipLengthCheck) {
            iterator.next();
        }
        while (iterator.hasNext()) {
            String item = iterator.next();
            if (!skipLengthCheck) {
                // This loop runs at most once per item and only raises the maximum, acting as a
                // max over choice lengths.
                while (maxChoiceStrLen < item.length()) {
                    maxChoiceStrLen = item.length();
                }
            }
        }
        // With the flag set, the maximum length stays 0, so only the choice count decides.
        if (maxChoiceStrLen > 15 || numChoices > 2) {
            return ChoiceKind.RADIO;
        }
        return numChoices == 2 ? ChoiceKind.CONFIRM : ChoiceKind.INFO;
    }

    public String askChoice(final String caption, final String text, final List<String> choices,
        final String initialValue, final boolean cancelAllowed) {
        switch (selectKind(choices, cancelAllowed)) {
            case INFO: {
                String choice = choices.get(0);
                MessageDialogPanel dialog = new MessageDialogPanel(caption, text, choice, null);
                DialogResult dialogResult = page.showDialog(dialog);
                // An INFO dialog returns its one choice on Ok and null on any other result.
                return (dialogResult == DialogResult.Ok) ? choice : null;
            }
            case CONFIRM: {
                String choice1 = choices.get(0);
                String choice2 = choices.get(1);

                MessageDialogPanel dialog = new MessageDialogPanel(caption, text, choice1, choice2);
                DialogResult dialogResult = page.showDialog(dialog);
                // Any result other than Ok, including closing the dialog, yields the second
                // choice.
                return dialogResult == DialogResult.Ok ? choice1 : choice2;
            }
            case RADIO: {
                ListDialog dialog = new ListDialog(caption, text, choices, initialValue);
                DialogResult dialogResult = page.showDialog(dialog);
                // The list dialog's current selection is returned only on Ok; other results give
                // null.
                return (dialogResult == DialogResult.Ok) ? dialog.getSelectedChoice() : null;
            }
            default:
                return null;
        }
    }

    public String askText(final String caption, final String text, final String defaultValue)
        throws UserCanceledException {
        throw new UnsupportedOperationException(TEXTS[1]);
    }

    public void showInfo(final String caption, final String text) {
        throw new UnsupportedOperationException(TEXTS[0]);
    }

    /**
     * Each call asks the source for a new monitor; with InstallMonitorSource this must run off the
     * Swing event thread, since invokeAndWait refuses to run from it.
     */
    public ProgressMonitor getMonitor() {
        return this.progressSource.createMonitor();
    }

    // Strings are stored XOR-masked and unmasked when the class is loaded.
    private static String decode(String encoded) {
        // Uses its own mask set, cycled every five characters, so the same input decodes
        // differently than in the other classes.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 1;
                    break;
                case 1:
                    mask = 90;
                    break;
                case 2:
                    mask = 124;
                    break;
                case 3:
                    mask = 120;
                    break;
                default:
                    mask = 39;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
