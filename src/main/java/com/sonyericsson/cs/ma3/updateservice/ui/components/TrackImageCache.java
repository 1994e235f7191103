/*
 * Builds and caches the rounded progress-track bitmap for a ProgressPanel. It redraws only when
 * the requested width, the panel's offset or its enabled state has changed, or when nothing is
 * cached yet. The fill is a flat color when the panel is disabled, indeterminate or its animator
 * is stopped; otherwise it is the track texture shifted by the panel offset, so each offset step
 * of the slide animation forces a new bitmap. Translucent white rings and a gray border are drawn
 * over the fill.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import com.sonyericsson.cs.ma3.updateservice.ui.resources.UiColors;

class TrackImageCache {
    final ProgressPanel owner;
    private boolean lastEnabled;
    private int lastWidth;
    private BufferedImage cachedImage;
    private final Color disabledColor;
    private final BufferedImage trackImage;
    private final GraphicsConfiguration graphicsConfig;
    private int lastOffset;

    public TrackImageCache(final ProgressPanel pOwner, final BufferedImage pTrackImage,
            final GraphicsConfiguration pGraphicsConfig) {
        owner = pOwner;
        // The cache starts out empty, so the first call renders whatever this flag holds.
        lastEnabled = true;
        disabledColor = new Color(0xC5E1AA);
        trackImage = pTrackImage;
        graphicsConfig = pGraphicsConfig;
    }

    BufferedImage renderTrack(final int pWidth) {
		int width;
		// A change in any of the four inputs invalidates the bitmap; the offset and the enabled
		// state are read from the panel on every call.
		if (lastWidth != pWidth || lastOffset != ProgressPanel.getOffset(owner) || cachedImage == null || lastEnabled != owner.isEnabled()) {
            lastWidth = pWidth;
            lastOffset = ProgressPanel.getOffset(owner);
            lastEnabled = owner.isEnabled();
            width = lastWidth;
            // One pixel wider than the fill because the border at x 0 to width needs width + 1
            // columns; 3 is Transparency.TRANSLUCENT, which keeps the rounded corners see-through.
            cachedImage = graphicsConfig.createCompatibleImage(width + 1, 13, 3);
            final Graphics2D g2 = (Graphics2D) cachedImage.getGraphics();
            if (!owner.isEnabled()) {
                g2.setColor(disabledColor);
            } else if (ProgressPanel.isIndeterminate(owner) || !ProgressPanel.getAnimator(owner).isRunning()) {
                g2.setColor(UiColors.ACCENT);
            } else {
                // The texture is anchored at x = lastOffset, so a negative offset shifts the
                // repeating pattern left across the track.
                final Rectangle2D buildInRect = new Rectangle2D.Float(lastOffset, 0, trackImage.getWidth(), trackImage.getHeight());
                g2.setPaint(new TexturePaint(trackImage, buildInRect));
            }
            g2.fillRoundRect(0, 0, width, 13, 6, 6);
            g2.setColor(new Color(102, 102, 102));

            // - Inner highlights
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Three nested outlines, each 1 px further in, 2 px narrower and with alpha falling
            // from 70 to 50 to 30; for a width of 100 they are 97, 95 and 93 wide.
            g2.setColor(new Color(255, 255, 255, 70));
            g2.drawRoundRect(1, 1, width - 3, 10, 6, 6);
            g2.setColor(new Color(255, 255, 255, 50));
            g2.drawRoundRect(2, 2, width - 5, 8, 6, 6);
            g2.setColor(new Color(255, 255, 255, 30));
            g2.drawRoundRect(3, 3, width - 7, 6, 6, 6);

            // - Border
            g2.setColor(new Color(100, 100, 100, 100));
            g2.drawRoundRect(0, 0, width, 12, 6, 6);

            g2.dispose();
        }
        // The same image instance is returned until an input changes, so every caller shares it.
        return cachedImage;
    }
}
