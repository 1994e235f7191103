/*
 * Button that looks like a text link and keeps a fixed width. Call initialize once after
 * construction to apply that look.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JButton;

/**
 * A button drawn as a plain text link.
 */
public class DirectButton extends JButton {

    private static final long serialVersionUID = 1L;

    private final int width;

    public DirectButton(String text, int width) {
        super(text);
        // The width is only stored here and applied by initialize.
        this.width = width;
    }

    /** Takes the look of a link and the given width. */
    public void initialize() {
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // The height is the text's preferred height at this moment, then fixed together with the
        // width.
        setPreferredSize(new Dimension(width, getPreferredSize().height));
    }
}
