/*
 * Draws a rounded trough and, over it, either a track sized to the fraction done or a fixed
 * 100-pixel track placed at the offset field when no total is known. An Animator loops once a
 * second without end, using a SlideTimingTarget that reaches the panel's private state through the
 * static accessors such as setOffset and getOffset. initTrackImage draws the striped texture once
 * and passes it to a TrackImageCache, which is built on the first paint that has a graphics
 * configuration. setValue and setMaximum store their value and repaint; start and stop only switch
 * the animator on and off.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

import com.sonyericsson.cs.ma3.updateservice.ui.resources.UiColors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import org.jdesktop.animation.timing.Animator;

/**
 * A progress bar whose filled part is a sliding striped track; with no known total the track slides to and fro.
 */
public class ProgressPanel extends JComponent {

    private static final long serialVersionUID = 1L;

    /**
     * One cycle lasts 1000 ms and repeats until stop is called; the timing target gets this panel
     * so it can move the offset.
     */
    private final Animator animator = new Animator(1000, Animator.INFINITE, Animator.RepeatBehavior.LOOP,
            new SlideTimingTarget(this, null));

    private int value;

    /**
     * Zero or less selects indeterminate mode, see isIndeterminate; a positive total is the
     * divisor when the track width is painted.
     */
    private int maximum = 100;

    /**
     * Horizontal position of the indeterminate track, set from outside through setOffset; it is
     * ignored while a total is known.
     */
    private int offset;

    private BufferedImage trackImage;

    private TrackImageCache cache;

    public ProgressPanel() {
        setPreferredSize(new Dimension(400, 13));
        setMinimumSize(new Dimension(100, 13));
    }

    /** Sets the progress value and repaints. */
    public void setProgress(int progress) {
        setValue(progress);
    }

    public void setValue(int newValue) {
        value = newValue;
        repaint();
    }

    public int getValue() {
        return value;
    }

    /** Sets the total; zero or less when it is unknown. */
    void setMaximum(int newMaximum) {
        maximum = newMaximum;
        repaint();
    }

    /** Starts the track's sliding. */
    void start() {
        // Guarded so that repeated calls start the animator only once.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    /** Stops the track's sliding. */
    void stop() {
        if (animator.isRunning()) {
            animator.stop();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The cache is built lazily because getGraphicsConfiguration stays null until the panel is
        // in a displayable hierarchy; paints before that draw only the trough.
        if (cache == null && getGraphicsConfiguration() != null) {
            initTrackImage(this);
            cache = new TrackImageCache(this, trackImage, getGraphicsConfiguration());
        }
        g.setColor(UiColors.BORDER_INNER);
        g.fillRoundRect(0, 0, getWidth() - 1, 12, 6, 6);
        // The value is clamped to the maximum, and the long cast keeps width times value from
        // overflowing int. Example: a 401-pixel-wide panel with value 50 and maximum 100 gives 400
        // * 50 / 100 = 200 pixels, and value 150 clamps to 100 and fills all 400. A maximum of
        // zero or less takes the indeterminate branch, so the division never sees zero.
        int width = isIndeterminate(this) ? 100 : (int) ((long) (getWidth() - 1) * Math.min(value, maximum) / maximum);
        // A zero or negative width, as with a zero value, draws no track.
        if (cache != null && width > 0) {
            // Only the indeterminate track moves by offset; a determinate track always starts at
            // the left edge.
            g.drawImage(cache.renderTrack(width), isIndeterminate(this) ? offset : 0, 0, null);
        }
    }

    static void setOffset(ProgressPanel panel, int newOffset) {
        panel.offset = newOffset;
    }

    static int getOffset(ProgressPanel panel) {
        return panel.offset;
    }

    static BufferedImage getTrackImage(ProgressPanel panel) {
        return panel.trackImage;
    }

    /** Draws the striped texture of the track. */
    static void initTrackImage(ProgressPanel panel) {
        // 26 by 13 pixels holds exactly two 13-pixel stripe periods, so copies of the image meet
        // without a seam.
        BufferedImage image = new BufferedImage(26, 13, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(UiColors.ACCENT);
        g.fillRect(0, 0, 26, 13);
        g.setColor(UiColors.ACCENT.brighter());
        // Starting at -13 draws the stripe that enters from the left edge; x = -13, 0 and 13 give
        // parallelograms slanting to the right, and the parts outside the image are clipped.
        for (int x = -13; x < 26; x += 13) {
            g.fillPolygon(new int[] { x, x + 6, x + 19, x + 13 }, new int[] { 13, 0, 0, 13 }, 4);
        }
        g.dispose();
        panel.trackImage = image;
    }

    static boolean isIndeterminate(ProgressPanel panel) {
        return panel.maximum <= 0;
    }

    static Animator getAnimator(ProgressPanel panel) {
        return panel.animator;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setForeground(enabled ? UiColors.ACCENT : Color.LIGHT_GRAY);
        repaint();
    }
}
