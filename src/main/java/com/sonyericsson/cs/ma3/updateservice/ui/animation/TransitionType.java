/*
 * Whether a fade brings a component in or takes it out.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.animation;

/**
 * How a component enters or leaves an animation.
 */
public enum TransitionType {
    FadeIn, FadeOut
}
