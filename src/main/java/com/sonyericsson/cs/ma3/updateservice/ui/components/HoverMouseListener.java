/*
 * Mouse listener that keeps a hover button's hovered and pressed states and reports a click to the
 * button's owner. It relies on the button's hit test, so only the button's area counts. It
 * repaints whenever a state may have changed.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Tracks the mouse over a hover button: hovered and pressed states, and the click.
 */
class HoverMouseListener extends MouseAdapter {

    private final HoverButton button;

    HoverMouseListener(HoverButton button, HoverMouseListener unused) {
        this.button = button;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        boolean hit = button.hitTest(e);
        // Repaints only when the hover state changes, not on every move.
        if (hit != HoverButton.isHovered(button)) {
            HoverButton.setHovered(button, hit);
            HoverButton.repaintButton(button);
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Leaving the component also drops the pressed state, so a press dragged out never becomes
        // a click.
        HoverButton.setHovered(button, false);
        HoverButton.setPressed(button, false);
        HoverButton.repaintButton(button);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (button.hitTest(e)) {
            HoverButton.setPressed(button, true);
            HoverButton.repaintButton(button);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // A click needs the press to have started on the button and the release to land on it. The
        // pressed state is cleared and repainted before the owner is told.
        boolean clicked = HoverButton.isPressed(button) && button.hitTest(e);
        HoverButton.setPressed(button, false);
        HoverButton.repaintButton(button);
        if (clicked) {
            HoverButton.getOwner(button).buttonClicked();
        }
    }
}
