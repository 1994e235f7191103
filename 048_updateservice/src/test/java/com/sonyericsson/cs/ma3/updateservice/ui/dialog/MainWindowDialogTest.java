package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class MainWindowDialogTest {

    @Test
    void aDialogAnsweredAtOnceStillGivesItsResult() throws Exception {
        MainWindow window = new MainWindow();
        try {
            MessageDialogPanel dialog = new MessageDialogPanel("", "", "", "");
            Future<DialogResult> result = window.showDialog(dialog);
            SwingUtilities.invokeAndWait(() -> dialog.primaryButton.doClick());
            assertEquals(DialogResult.Ok, result.get(5, TimeUnit.SECONDS));
            SwingUtilities.invokeAndWait(() -> assertFalse(window.getGlassPane().isVisible()));
        } finally {
            window.dispose();
        }
    }

    @Test
    void aListDialogGivesTheChoiceTheUserSelected() throws Exception {
        MainWindow window = new MainWindow();
        try {
            ListDialog dialog = new ListDialog("", "", Arrays.asList("a", "b"), "a");
            Future<DialogResult> result = window.showDialog(dialog);
            SwingUtilities.invokeAndWait(() -> {
                find(window.getGlassPane(), "b").doClick();
                dialog.primaryButton.doClick();
            });
            assertEquals(DialogResult.Ok, result.get(5, TimeUnit.SECONDS));
            assertEquals("b", dialog.getSelectedChoice());
        } finally {
            window.dispose();
        }
    }

    private static JRadioButton find(Component component, String text) {
        if (component instanceof JRadioButton && text.equals(((JRadioButton) component).getText())) {
            return (JRadioButton) component;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                JRadioButton found = find(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
