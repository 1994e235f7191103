/*
 * Panel that holds one hint animation and plays it in a loop on a background thread. Playing
 * starts once the panel joins a displayable hierarchy and stops when it is no longer displayable.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.action;

import com.sonyericsson.cs.ma3.updateservice.ui.animation.AnimationPage;

import javax.swing.JPanel;

/**
 * The buttons of the phone that the user must press while connecting it, as the connect page shows them: the hint
 * animation, played over and over while it is shown.
 */
public class ActionButtons extends JPanel {

    private static final long serialVersionUID = 1L;

    private final AnimationPage hint;

    public ActionButtons(AnimationPage hint) {
        this.hint = hint;
        add(hint);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // play blocks until a pass has ended and must not run on the event thread, so the loop
        // runs here. The displayable check between passes ends it after the panel is removed.
        Thread player = new Thread(() -> {
            while (isDisplayable()) {
                hint.play();
            }
        });
        // A daemon thread does not keep the application alive when it exits.
        player.setDaemon(true);
        player.start();
    }
}
