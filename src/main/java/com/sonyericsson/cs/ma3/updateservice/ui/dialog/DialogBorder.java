/*
 * Border that paints the whole frame of an in-window dialog: a rounded rectangle filled with the
 * background colour, a 30-pixel title bar in the inner border colour, an outline and the bold
 * title. Its insets keep the content below the bar and inside the rounded edge.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import com.sonyericsson.cs.ma3.updateservice.ui.resources.FontFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.UiColors;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * The frame of an in-window dialog: a rounded panel with a title bar.
 */
class DialogBorder implements Border {

    private final String title;

    DialogBorder(String title) {
        this.title = title;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor(UiColors.BACKGROUND);
        g.fillRoundRect(x, y, width - 1, height - 1, 12, 12);
        g.setColor(UiColors.BORDER_INNER);
        // Drawn after the background and before the outline, so the outline stays on top of the
        // bar.
        g.fillRoundRect(x, y, width - 1, 30, 12, 12);
        g.setColor(UiColors.BORDER_OUTER);
        g.drawRoundRect(x, y, width - 1, height - 1, 12, 12);
        g.setColor(UiColors.TEXT);
        g.setFont(FontFactory.getBoldFont(13));
        if (title != null) {
            g.drawString(title, x + 12, y + 20);
        }
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // The top inset of 40 clears the 30-pixel title bar with 10 pixels to spare.
        return new Insets(40, 16, 12, 16);
    }

    @Override
    public boolean isBorderOpaque() {
        // The rounded corners leave pixels unpainted, so the border reports itself as not opaque.
        return false;
    }
}
