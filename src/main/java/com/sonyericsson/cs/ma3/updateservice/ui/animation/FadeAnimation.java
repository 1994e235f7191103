/*
 * Sets a component's opacity from the fraction: a fade-in follows the fraction, and a fade-out
 * runs down from 1.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.animation;

/**
 * Fades a component in or out.
 */
public class FadeAnimation implements Animation {

    private final AnimatedComponent component;

    private final TransitionType type;

    public FadeAnimation(AnimatedComponent component, TransitionType type) {
        this.component = component;
        this.type = type;
    }

    @Override
    public void apply(float fraction) {
        // At fraction 0.25 a fade-in gives 0.25 and a fade-out 0.75. The value replaces the alpha,
        // so the last fade applied in a frame wins.
        component.alpha = type == TransitionType.FadeIn ? fraction : 1f - fraction;
    }
}
