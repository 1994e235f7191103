/*
 * Wizard button that draws its text left-aligned in the wizard font and paints a sign of its type
 * over it, near the right edge.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

import com.sonyericsson.cs.ma3.updateservice.ui.resources.FontFactory;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * A button of the wizard with an arrow, or a stop sign, beside its text.
 */
public class ActionButton extends JButton {

    private static final long serialVersionUID = 1L;

    private final ArrowPainter painter;

    public ActionButton(String text, ArrowType type) {
        super(text);
        painter = new ArrowPainter(type);
        setFont(FontFactory.getFont(13));
        setHorizontalAlignment(SwingConstants.LEFT);
        // The 28-pixel right margin keeps the text clear of the sign painted 20 pixels from the
        // right edge.
        setMargin(new Insets(2, 8, 2, 28));
    }

    /** @return the size of the text and the arrow, at least the arrow's height */
    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // Text shorter than 26 pixels still gets a height of 26.
        size.height = Math.max(size.height, 26);
        return size;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The button itself is painted first, so the sign ends up over it.
        super.paintComponent(g);
        Graphics2D arrow = (Graphics2D) g.create();
        // The painter gets the rollover state, the enabled state and the x position. It paints on
        // a copy of the graphics, disposed afterwards, so its settings do not reach later
        // painting.
        painter.paintArrow(getModel().isRollover(), arrow, getWidth() - 20, isEnabled());
        arrow.dispose();
    }
}
