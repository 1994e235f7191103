/*
 * Group of animations sharing one duration. The page decides the fraction, and this class passes
 * it to each animation.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Animations that run together over one span of time.
 */
public class Timeline implements Animation {

    private final List<Animation> animations = new ArrayList<Animation>();

    /**
     * Read by the page to sum durations and scale fractions.
     */
    final int duration;

    Timeline(int duration) {
        this.duration = duration;
    }

    /** Adds an animation to the span. */
    public Timeline add(Animation animation) {
        // Returns itself so adds can be chained.
        animations.add(animation);
        return this;
    }

    /** Adds an animation to the span. */
    public Timeline addAnimation(Animation animation) {
        return add(animation);
    }

    @Override
    public void apply(float fraction) {
        // Applied in the order added, so later animations on the same component see the changes of
        // earlier ones.
        for (Animation animation : animations) {
            animation.apply(fraction);
        }
    }
}
