/*
 * Moves a component by a fixed offset, scaled by the fraction, from wherever it stands when
 * applied.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.animation;

import java.awt.Point;

/**
 * Moves a component by a distance from where it is when the move starts.
 */
public class MoveByAnimation implements Animation {

    private final AnimatedComponent component;

    private final int dx;

    private final int dy;

    public MoveByAnimation(AnimatedComponent component, Point delta) {
        this(component, delta.x, delta.y);
    }

    public MoveByAnimation(AnimatedComponent component, int dx, int dy) {
        this.component = component;
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public void apply(float fraction) {
        // With dx 100 at fraction 0.3 it moves 30 pixels. Because the page resets components each
        // frame, the offset adds to the start position plus earlier timelines, not to the last
        // frame.
        component.location.translate(Math.round(dx * fraction), Math.round(dy * fraction));
    }
}
