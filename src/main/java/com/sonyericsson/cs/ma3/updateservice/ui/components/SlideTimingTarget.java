/*
 * Timing-framework callback that animates a ProgressPanel by writing its offset through the
 * panel's static accessors. Each timing event maps the elapsed fraction to an offset and repaints
 * only if that offset changed, and end resets it to 0.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

import org.jdesktop.animation.timing.TimingTarget;

class SlideTimingTarget implements TimingTarget {
    private SlideTimingTarget(final ProgressPanel pOwner) {
        owner = pOwner;
    }

    SlideTimingTarget(final ProgressPanel pOwner, final SlideTimingTarget pUnused) {
        this(pOwner);
    }

    @Override
    public void begin() {
    }

    @Override
    public void end() {
        ProgressPanel.setOffset(owner, 0);
    }

    @Override
    public void repeat() {
    }

    @Override
    public void timingEvent(final float pFraction) {
        final int oldOffset = ProgressPanel.getOffset(owner);
        // The track image is created lazily here because its width is read just below.
        if (ProgressPanel.getTrackImage(owner) == null) {
            ProgressPanel.initTrackImage(owner);
        }
        if (!ProgressPanel.isIndeterminate(owner)) {
            // Determinate mode moves the texture left by up to twice the image width; a width of
            // 20 at fraction 0.5 gives -(10) * 2 = -20.
            ProgressPanel.setOffset(owner, -(int) (pFraction * ProgressPanel.getTrackImage(owner).getWidth()) * 2);
        } else {
            // Indeterminate mode slides right across the panel width minus 100; a 300 px panel at
            // fraction 0.5 gives 100.
            ProgressPanel.setOffset(owner, (int) (pFraction * (owner.getWidth() - 100)));
        }
        if (oldOffset != ProgressPanel.getOffset(owner)) {
            owner.repaint();
        }
    }

    final ProgressPanel owner;
}
