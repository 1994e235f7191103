/*
 * Draws an image into a new ARGB image whose size is the source size times the factor, using
 * bilinear interpolation, optionally over a solid background colour.
 */
package com.sonyericsson.cs.generic.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Scaled copies of images.
 */
public final class ImageScaler {

    private ImageScaler() {
        // no instances
    }

    /** Returns the image scaled by the factor, drawn over the background colour ({@code null}: transparent). */
    public static BufferedImage scale(BufferedImage image, Color background, float factor) {
        // Each side is rounded and then kept at least 1, because a BufferedImage cannot have a
        // zero side. A 3-pixel width at factor 0.1 gives round(0.3) = 0, which becomes 1.
        int width = Math.max(1, Math.round(image.getWidth() * factor));
        int height = Math.max(1, Math.round(image.getHeight() * factor));
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            // The fill is drawn before the image, so transparent pixels of the source show the
            // colour. Without a colour the ARGB result keeps the source's transparency.
            if (background != null) {
                g.setColor(background);
                g.fillRect(0, 0, width, height);
            }
            g.drawImage(image, 0, 0, width, height, null);
        } finally {
            // The graphics context is disposed even if drawing throws.
            g.dispose();
        }
        return result;
    }

    /** Returns the image scaled by the whole factor, on a transparent background. */
    public static BufferedImage scale(BufferedImage image, int factor) {
        // The int factor widens to float, so this delegates to the method above with no
        // background.
        return scale(image, null, factor);
    }
}
