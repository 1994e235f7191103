package com.sonyericsson.cs.ma3.updateservice.ui.animation;

/**
 * A change of components over a span of time.
 */
public interface Animation {

    /**
     * Applies the change as it stands at the fraction of its time.
     *
     * @param fraction from 0 (start) to 1 (end)
     */
    void apply(float fraction);
}
