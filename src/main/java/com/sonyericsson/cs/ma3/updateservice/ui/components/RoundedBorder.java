/*
 * Swing Border that paints a filled rounded rectangle with two outlines over the given area. The
 * one-color constructor leaves gradientColor null, and paintBorder uses that null to pick a solid
 * fill; otherwise it fills with a vertical gradient and restores the previous Paint afterwards.
 * Both outlines are drawn last, over either fill, and the insets are a fixed 4 px on each side.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;

import javax.swing.border.Border;

import com.sonyericsson.cs.ma3.updateservice.ui.resources.UiColors;

/**
 * Rounded rectangle border, filled with a solid color or a vertical gradient.
 */
public class RoundedBorder implements Border {
    private final Color gradientColor;
    private final Color fillColor;

    public RoundedBorder(final Color pFillColor) {
        fillColor = pFillColor;
        gradientColor = null;
    }

    public RoundedBorder(final Color pFillColor, final Color pGradientColor) {
        fillColor = pFillColor;
        gradientColor = pGradientColor;
    }

    @Override
    public void paintBorder(final Component pC, final Graphics pG, final int pX, final int pY, final int pWidth,
            final int pHeight) {
        // A null gradientColor, set only by the one-color constructor, selects the solid fill.
        if (gradientColor == null) {
            pG.setColor(fillColor);
            pG.fillRoundRect(pX, pY, pWidth - 1, pHeight - 1, 8, 8);
        } else {
            final Graphics2D g2 = (Graphics2D) pG;
            final Paint oldPaint = g2.getPaint();
            // The gradient is anchored at y 0 and pHeight - 1, not at pY; for pY = 0 and pHeight =
            // 30 it runs from fillColor at the top to gradientColor at y 29.
            g2.setPaint(new GradientPaint(0, 0, fillColor, 0, pHeight - 1, gradientColor));
            g2.fillRoundRect(pX, pY, pWidth - 1, pHeight - 1, 8, 8);
            // Restoring the old Paint keeps later painting with this Graphics in the caller's
            // paint.
            g2.setPaint(oldPaint);
        }
        pG.setColor(UiColors.BORDER_INNER);
        // Inset 1 px with a smaller arc; for a width of 40 it spans x 1 to 38, inside the outer
        // outline at x 0 to 39.
        pG.drawRoundRect(pX + 1, pY + 1, pWidth - 3, pHeight - 3, 6, 6);
        pG.setColor(UiColors.BORDER_OUTER);
        pG.drawRoundRect(pX, pY, pWidth - 1, pHeight - 1, 8, 8);
    }

    @Override
    public Insets getBorderInsets(final Component pC) {
        // A new Insets object is built on every call, so a caller that changes the returned object
        // does not alter the border.
        return new Insets(4, 4, 4, 4);
    }

    @Override
    public boolean isBorderOpaque() {
        return true;
    }
}
