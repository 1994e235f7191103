/*
 * Waits on a background thread for the answer to the install confirmation dialog. When the answer
 * is Ok, it logs usage and lets the ConfirmPage commit the selected service. Its two log keys come
 * from a small string table filled once when the class loads.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogResult;

import java.util.concurrent.Future;

class ConfirmTask implements Runnable {
    private final Future future;
    final ConfirmPage page;

    ConfirmTask(ConfirmPage page, Future future) {
        this.page = page;
        this.future = future;
    }

    /**
     * future.get blocks until the dialog closes. On Ok, the second table entry is logged and the
     * page confirms; the task ends there unless ConfirmPresenter.controlFlag is set. Any other
     * result, or Ok with that flag set, logs the first entry. Any exception, such as interruption,
     * a failed Future or a result of another type, ends the task with nothing more logged.
     */
    @Override
    public void run() {
        try {
            DialogResult dialogResult = (DialogResult)future.get();
            if (dialogResult == DialogResult.Ok) {
                ConfirmPage.getUsageLogger(page).logUsage(strings[1]);
                // confirmFor runs on this thread, not on the Swing event thread, so the page
                // listener's callback runs here too.
                ConfirmPage.confirmFor(page);
                if (!ConfirmPresenter.controlFlag) {
                    return;
                }
            }
            ConfirmPage.getUsageLogger(page).logUsage(strings[0]);
        } catch (Exception e) {

        }
    }

    /**
     * Two entries, both read by run.
     */
    private static final String[] strings;

    // Decodes the masked string table.
    static {
        // Step -1 stores index 0 through the default branch, then step 0 stores index 1 and
        // publishes the table. Each character is XORed with a key from a five-key cycle chosen by
        // position modulo 5, and each result is interned.
        String[] decoded = new String[2];
        String encoded = "";
        int step = -1;
        int index = 0;
    decodeLoop :
        for (;;) {
            String current = encoded;
            String source = current;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            boolean check = length != 1;
            boolean checkNext = check;
            for (;;) {
                if (!checkNext) {
                    char[] work = buffer;
                    int slot = position;
                    for (;;) {
                        char c = work[slot];
                        char key;
                        switch (position % 5) {
                        case 0:
                            key = '>';
                            break;
                        case 1:
                            key = 'X';
                            break;
                        case 2:
                            key = '\u007f';
                            break;
                        case 3:
                            key = '\\';
                            break;
                        default:
                            key = '0';
                            break;
                        }
                        work[slot] = (char) (c ^ key);
                        position++;
                        limit = limit;
                        if (limit != 0)
                            break;
                        work = buffer;
                        slot = limit;
                    }
                    checkNext = true;
                } else {
                    limit = limit;
                    if (limit <= position) {
                        String value = new String(buffer).intern();
                        int lastLimit = limit;
                        switch (step) {
                        case 0:
                            decoded[index] = value;
                            strings = decoded;
                            break decodeLoop;
                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decodeLoop;
                        }
                    } else
                        checkNext = false;
                }
            }
        }
    }
}
