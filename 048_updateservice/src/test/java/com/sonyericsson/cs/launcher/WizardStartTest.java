package com.sonyericsson.cs.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MainWindow;
import com.sonyericsson.cs.ma3.updateservice.ui.intro.animation.IntroPage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class WizardStartTest {

    @Test
    void theWizardOpensItsWindowAndPlaysTheIntroUntilTheWindowIsClosed() throws Exception {
        CompletableFuture<Integer> exit = CompletableFuture.supplyAsync(() -> {
            try {
                return Launcher.runApplication(RunningProgram.context(), Launcher.WIZARD, new String[0]);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        MainWindow window = null;
        for (int i = 0; i < 200 && (window == null || !contains(window, IntroPage.class)); i++) {
            Thread.sleep(100);
            for (Frame frame : Frame.getFrames()) {
                if (frame instanceof MainWindow && frame.isShowing()) {
                    window = (MainWindow) frame;
                }
            }
        }
        assertTrue(window != null && contains(window, IntroPage.class), "the window shows the intro");
        MainWindow shown = window;
        SwingUtilities.invokeAndWait(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
        assertEquals(0, exit.get(20, TimeUnit.SECONDS));
    }

    private static boolean contains(Container container, Class<?> type) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child) || child instanceof Container && contains((Container) child, type)) {
                return true;
            }
        }
        return false;
    }
}
