/*
 * Swing component that builds a sequence of timelines and plays them by wall-clock time. Images
 * become components through addComponent and are only painted once passed to addComponents.
 * Timelines run one after another in the order added, and their durations are summed. Every frame
 * resets each component to its start state and replays all timelines up to the current time.
 * Animations therefore compute from that state rather than from the previous frame. play drives
 * frames from a Swing timer and blocks its caller until the end.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.animation;

import com.sonyericsson.cs.ma3.updateservice.ui.resources.ImageLoader;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * A component that plays its images through timelines, one after the other.
 */
public class AnimationPage extends JComponent implements Animation {

    private static final long serialVersionUID = 1L;

    private final List<AnimatedComponent> components = new ArrayList<AnimatedComponent>();

    private final List<Timeline> timelines = new ArrayList<Timeline>();

    public AnimationPage() {
        // Not opaque, so the parent shows around the images.
        setOpaque(false);
        setPreferredSize(new Dimension(400, 300));
    }

    /** @return a component of the image at the place, not yet shown */
    public AnimatedComponent addComponent(String name, BufferedImage image, Point location) {
        // The component is not painted until it is passed to addComponents.
        return new AnimatedComponent(name, image, location);
    }

    /** Shows the components, the first lowest. */
    public void addComponents(AnimatedComponent... added) {
        for (AnimatedComponent component : added) {
            components.add(component);
        }
    }

    /** @return a new timeline that runs after the ones before it */
    public Timeline addTimeline(int duration) {
        // Its start is the sum of the durations of the timelines added before it.
        Timeline timeline = new Timeline(duration);
        timelines.add(timeline);
        return timeline;
    }

    /** Fades the components in or out during the timeline. */
    public void addTransition(Timeline timeline, TransitionType type, AnimatedComponent... faded) {
        for (AnimatedComponent component : faded) {
            // Only a component's first fade sets its start opacity. A first fade-in hides it from
            // the start, while a component that fades out and later back in keeps its start
            // opacity of 1.
            if (type == TransitionType.FadeIn && !hasFade(component)) {
                component.startAlpha = 0f;
                component.alpha = 0f;
            }
            timeline.add(new FadeAnimation(component, type));
            // Faded components are kept so apply can reset them, even when they are not among the
            // painted ones.
            fades.add(component);
        }
    }

    private final List<AnimatedComponent> fades = new ArrayList<AnimatedComponent>();

    private boolean hasFade(AnimatedComponent component) {
        return fades.contains(component);
    }

    /** As {@link #addTransition}. */
    public void addTransitions(Timeline timeline, TransitionType type, AnimatedComponent... faded) {
        addTransition(timeline, type, faded);
    }

    /** @return a component of the named image at the place */
    protected AnimatedComponent createComponent(String resource, int x, int y) {
        return createImageComponent(resource, ImageLoader.loadImage(resource), x, y);
    }

    /** @return a component of the image at the place */
    protected AnimatedComponent createImageComponent(String name, BufferedImage image, int x, int y) {
        return addComponent(name, image, new Point(x, y));
    }

    private int duration() {
        int total = 0;
        for (Timeline timeline : timelines) {
            total += timeline.duration;
        }
        return total;
    }

    @Override
    public void apply(float fraction) {
        for (AnimatedComponent component : components) {
            component.reset();
        }
        for (AnimatedComponent component : fades) {
            component.reset();
        }
        // Example: timelines of 500 and 1000 ms at fraction 0.5 give time 750. The first is
        // applied fully, leaving 250 ms; the second gets 0.25, and the loop stops. At fraction 0
        // no timeline runs, leaving the start state.
        int time = Math.round(fraction * duration());
        for (Timeline timeline : timelines) {
            if (time <= 0) {
                break;
            }
            // Max(1, ...) avoids dividing by zero for a zero-length timeline, which is applied
            // fully once reached.
            timeline.apply(Math.min(1f, (float) time / Math.max(1, timeline.duration)));
            time -= timeline.duration;
        }
        repaint();
    }

    /**
     * Plays the page from its start to its end; the calling thread, not the event thread, waits until it has ended.
     */
    public void play() {
        final long start = System.currentTimeMillis();
        final int total = duration();
        final CountDownLatch ended = new CountDownLatch(1);
        // Ticks every 40 ms on the event thread. The fraction comes from elapsed time, so slow
        // ticks skip frames instead of slowing the animation.
        final Timer timer = new Timer(40, null);
        timer.addActionListener(e -> {
            float fraction = Math.min(1f, (System.currentTimeMillis() - start) / (float) Math.max(1, total));
            apply(fraction);
            if (fraction >= 1f) {
                timer.stop();
                ended.countDown();
            }
        });
        timer.start();
        try {
            // The listener runs on the event thread, so waiting there would block it forever; call
            // play from another thread.
            ended.await();
        } catch (InterruptedException e) {
            // On interrupt the timer stops mid-animation, and the interrupt flag is set again for
            // the caller.
            timer.stop();
            Thread.currentThread().interrupt();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Painted in the order added, each over the ones before.
        for (AnimatedComponent component : components) {
            component.paint((Graphics2D) g);
        }
    }
}
