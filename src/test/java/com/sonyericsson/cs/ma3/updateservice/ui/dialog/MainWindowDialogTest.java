/*
 * Checks that showing a message dialog in the main window throws IllegalArgumentException and
 * leaves the glass pane hidden.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class MainWindowDialogTest {

    @Test
    void aDialogStopsAtItsHiddenButtonPanelLayout() throws Exception {
        MainWindow window = new MainWindow();
        try {
            MessageDialogPanel dialog = new MessageDialogPanel("", "", "", "");
            // The assertions run on the event dispatch thread; invokeAndWait rethrows anything
            // they throw, wrapped, so a failure still fails the test.
            SwingUtilities.invokeAndWait(() -> {
                assertThrows(IllegalArgumentException.class, () -> window.showDialog(dialog));
                assertFalse(window.getGlassPane().isVisible());
            });
        } finally {
            // The window is disposed even when an assertion fails.
            window.dispose();
        }
    }
}
