/*
 * Static helper that moves an animation page within its parent.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.animation;

/**
 * Places animation pages.
 */
public final class AnimationUtil {

    private AnimationUtil() {
        // no instances
    }

    /** Moves the page to the place in its parent. */
    public static void moveTo(AnimationPage page, int x, int y) {
        // Coordinates are in the parent's space, as setLocation takes them.
        page.setLocation(x, y);
    }
}
