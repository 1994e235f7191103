/*
 * Supplies the progress monitor for the finalizing phase of an install page. createMonitor hands a
 * MonitorFetchTask to the Swing event thread and blocks until the task has stored the page's
 * finalizing monitor in a one-element array. It then gives that monitor 100 units of remaining
 * work. If the hand-off or that setup throws, the error is logged with a fixed error code and a
 * new NullProgressMonitor is returned, so callers always receive a non-null monitor.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.install;

import com.sonyericsson.cs.generic.progress.NullProgressMonitor;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.ProgressSource;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCodes;

import javax.swing.SwingUtilities;

class InstallMonitorSource implements ProgressSource {

    /**
     * Prepended to the exception message when a failure in createMonitor is logged.
     */
    private static final String ERROR_MESSAGE_PREFIX = decode("");

    private static final LoggerInterface log = LoggingHandler.createLogger();

    private final InstallPage page;

    InstallMonitorSource(InstallPage page) {
        this.page = page;
    }

    @Override
    public ProgressMonitor createMonitor() {
        // The one-element array lets the task on the event thread pass its result back;
        // invokeAndWait finishes the write before the read below.
        final ProgressMonitor[] splashMonitor = new ProgressMonitor[1];
        try {
            SwingUtilities.invokeAndWait(new MonitorFetchTask(this, splashMonitor));
            final ProgressMonitor downloadMonitor = splashMonitor[0];
            // If the task stored null, this throws NullPointerException, which the catch turns
            // into a NullProgressMonitor.
            downloadMonitor.setWorkRemaining(100);
            return downloadMonitor;
        } catch (final Exception e) {
            log.error(ErrorCodes.EC_B6_034, ERROR_MESSAGE_PREFIX + e.getMessage(), e);
        }
        return new NullProgressMonitor();
    }

    /**
     * Static accessor through which MonitorFetchTask reads the private page field.
     */
    static InstallPage getPage(InstallMonitorSource source) {
        return source.page;
    }

    // Strings are stored XOR-masked and unmasked when the class is loaded.
    private static String decode(String encoded) {
        // The mask repeats every five positions, so index 6 uses the mask of case 1 (15); XOR
        // undoes itself, so masking twice restores the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 59;
                    break;
                case 3:
                    mask = 24;
                    break;
                default:
                    mask = 85;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
