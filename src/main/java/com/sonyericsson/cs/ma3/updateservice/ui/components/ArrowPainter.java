/*
 * Paints small arrow and stop glyphs for buttons onto a supplied Graphics2D, picking the forward,
 * back or stop shape from the ArrowType fixed at construction. paintArrow chooses a glyph color
 * and a frame color from pTipNo and pHovered, turns antialiasing on and delegates to one draw
 * method. Each draw method strokes the glyph 2 px wide in the first color, then turns antialiasing
 * off, restores the caller's stroke and draws a one-pixel bracket or frame in the second color.
 * Only x is supplied; every y is fixed between about 7 and 19, so the glyphs sit in a fixed-height
 * band.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import com.sonyericsson.cs.ma3.updateservice.ui.resources.UiColors;

/**
 *         Util class for painting the arrow buttons.
 */

 class ArrowPainter {
    /**
     * Selects which draw method paintArrow calls; a null value makes the switch throw a
     * NullPointerException.
     */
    private final ArrowType direction;
    /**
     * Two-pixel stroke for the forward chevron; the back and stop methods build an equal stroke of
     * their own on each call.
     */
    private final Stroke stroke;

    ArrowPainter(final ArrowType pDirection) {
        direction = pDirection;
        stroke = new BasicStroke(2f);
    }

    /**
     * With pTipNo false, hovering changes nothing: the glyph is DISABLED on a BASE frame. With
     * pTipNo true, hovering gives a BASE glyph on an ACCENT frame, and not hovering gives an
     * ACCENT glyph on a BASE frame.
     */
    void paintArrow(final boolean pHovered, final Graphics2D pG, final int pX, final boolean pTipNo) {
        Color pink = UiColors.DISABLED;
        Color mid = UiColors.BASE;
        if (pTipNo) {
            if (pHovered) {
                pink = UiColors.BASE;
                mid = UiColors.ACCENT;
            } else {
                pink = UiColors.ACCENT;
                mid = UiColors.BASE;
            }
        }
        // Smooths the 2 px diagonal strokes; each draw method switches it off again and leaves it
        // off on pG.
        pG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        switch (direction) {
        case FORWARD:
            // Forward is shifted 5 px right, so for pX = 10 the chevron spans x 15 to 20 and its
            // bracket x 14 to 17.
            drawForwardArrow(pG, pX + 5, pink, mid);
            break;
        case BACK:
            drawBackArrow(pG, pX, pink, mid);
            break;
        case STOP:
            drawStopIcon(pG, pX, pink, mid);
            break;
        default:
            break;
        }
    }

    private void drawForwardArrow(final Graphics2D pG, final int pX, final Color pPink, final Color pMid) {
        final Stroke originalStroke = pG.getStroke();
        pG.setColor(pPink);
        pG.setStroke(stroke);
        // The two strokes meet at (pX + 5, 13), forming a right-pointing chevron between y 8 and
        // 18.
        pG.drawLine(pX, 8, pX + 5, 13);
        pG.drawLine(pX, 18, pX + 5, 13);
        // Antialiasing off keeps the one-pixel frame lines that follow sharp.
        pG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        pG.setStroke(originalStroke);
        pG.setColor(pMid);
        // Caps at y 7 and 19 plus the vertical at pX - 1 form a bracket that opens to the right,
        // behind the chevron.
        pG.drawLine(pX, 7, pX + 2, 7);
        pG.drawLine(pX, 19, pX + 2, 19);
        pG.drawLine(pX - 1, 7, pX - 1, 19);
    }

    private void drawBackArrow(final Graphics2D pG, final int pX, final Color pPink, final Color pMid) {
        final Stroke originalStroke = pG.getStroke();
        pG.setColor(pPink);
        pG.setStroke(new BasicStroke(2f));
        // Mirror of the forward chevron, with its tip at (pX, 13) and its arms ending at pX + 5.
        pG.drawLine(pX + 5, 8, pX, 13);
        pG.drawLine(pX + 5, 18, pX, 13);
        pG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        pG.setStroke(originalStroke);
        pG.setColor(pMid);
        // This bracket stands at pX + 6 and opens to the left.
        pG.drawLine(pX + 4, 7, pX + 6, 7);
        pG.drawLine(pX + 4, 19, pX + 6, 19);
        pG.drawLine(pX + 6, 7, pX + 6, 19);
    }

    private void drawStopIcon(final Graphics2D pG, final int pX, final Color pPink, final Color pMid) {
        final Stroke originalStroke = pG.getStroke();
        pG.setColor(pPink);
        pG.setStroke(new BasicStroke(2f));
        // The diagonals span x pX to pX + 8 and y 9 to 17 and cross at (pX + 4, 13).
        pG.drawLine(pX, 9, pX + 8, 17);
        pG.drawLine(pX, 17, pX + 8, 9);
        pG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        pG.setStroke(originalStroke);
        pG.setColor(pMid);
        // A width of 10 covers x pX - 1 to pX + 9 and y 8 to 18, one pixel outside the cross on
        // every side.
        pG.drawRect(pX - 1, 8, 10, 10);
    }
}
