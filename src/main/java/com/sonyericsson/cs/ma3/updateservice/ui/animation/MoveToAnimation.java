/*
 * Moves a component part of the way from its current position to a target point.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.animation;

/**
 * Moves a component to a place.
 */
public class MoveToAnimation implements Animation {

    private final AnimatedComponent component;

    private final int x;

    private final int y;

    public MoveToAnimation(AnimatedComponent component, int x, int y) {
        this.component = component;
        this.x = x;
        this.y = y;
    }

    @Override
    public void apply(float fraction) {
        // From x 0 to target 200 at fraction 0.25 the result is 50. Repeated on a location that is
        // never reset, this would compound, which the page's per-frame reset avoids.
        component.location.setLocation(component.location.x + Math.round((x - component.location.x) * fraction),
                component.location.y + Math.round((y - component.location.y) * fraction));
    }
}
