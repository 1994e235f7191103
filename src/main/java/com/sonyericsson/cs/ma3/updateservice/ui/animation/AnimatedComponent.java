/*
 * One image in an animation page. It has a start position and opacity it can reset to, and a
 * current position and opacity that animations change each frame.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.animation;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * An image of an animation page with its place and opacity.
 */
public class AnimatedComponent {

    private final String name;

    private final BufferedImage image;

    /**
     * start is a copy, so later changes to the caller's point or to location never move it.
     */
    private final Point start;

    /**
     * Package-private so move animations can change it in place.
     */
    final Point location;

    /**
     * Set to 0 by a page's first fade-in, so the image starts hidden.
     */
    float startAlpha = 1f;

    float alpha = 1f;

    AnimatedComponent(String name, BufferedImage image, Point location) {
        this.name = name;
        this.image = image;
        this.start = new Point(location);
        this.location = new Point(location);
    }

    /** Goes back to the state before any animation. */
    void reset() {
        // Restores both position and opacity; the page calls this before each frame.
        location.setLocation(start);
        alpha = startAlpha;
    }

    void paint(Graphics2D g) {
        // Null images and fully transparent ones are skipped.
        if (image != null && alpha > 0f) {
            // Works on a copy so the composite does not leak into later painting. Alpha is capped
            // at 1 because AlphaComposite.getInstance throws for values above 1.
            Graphics2D copy = (Graphics2D) g.create();
            copy.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.min(1f, alpha)));
            copy.drawImage(image, location.x, location.y, null);
            copy.dispose();
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
