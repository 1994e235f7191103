package com.sonyericsson.cs.ma3.updateservice.ui.components;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import com.sonyericsson.cs.ma3.updateservice.ui.resources.ImageLoader;

/**
 * The hover button is an image button that only appears on mouse hover.
 */
class HoverButton {
    private static final String[] strings;
    private final Image normalImage;
    private final Image hoverImage;
    private final Image pressedImage;
    private boolean enabled;
    private boolean hovered;
    private boolean pressed;
    private final Rectangle bounds;
    private final Component component;
    private final ButtonOwner owner;

    /**
     * Creates a new {@code HoverButton} with images for hover, press and normal state.
     */
    HoverButton(final Component pComponent, final ButtonOwner pOwner) {
        pressed = false;
        enabled = false;
        hovered = false;
        bounds = new Rectangle(-100, 3, 18, 18);
        component = pComponent;
        owner = pOwner;
        final HoverMouseListener mouseListener = new HoverMouseListener(this, null);
        component.addMouseMotionListener(mouseListener);
        component.addMouseListener(mouseListener);
        normalImage = ImageLoader.loadImage(strings[2]);
        pressedImage = ImageLoader.loadImage(strings[0]);
        hoverImage = ImageLoader.loadImage(strings[1]);
    }

    /**
     * Activate or deactivate hover button
     */
    void setActive(final boolean pActive) {
        enabled = pActive;
    }

    /**
     * Paint the hover button.
     */
    void paintButton(final Graphics2D pG, final int pWidth) {
        final int newX = pWidth - 9 - 18;
        if (newX != bounds.x) {
            bounds.x = newX;
        }
        if (!enabled) {
            return;
        }
        Image image;
        if (pressed) {
            image = pressedImage;
        } else if (hovered) {
            image = hoverImage;
        } else {
            image = normalImage;
        }
        pG.drawImage(image, newX, 3, null);
        pG.dispose();
    }

    /**
     * Checks whether the mouse event lies in the area of the active hover button.
     */
    boolean hitTest(final MouseEvent pEvent) {
        if (enabled) {
            final Point point = pEvent.getPoint();
            return bounds.contains(point);
        }
        return false;
    }

    /**
     * Repaint the hover area
     */
    private void repaintBounds() {
        component.repaint(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    // -- Static init
    static {
        final String as[] = new String[3];
        int i = 0;
        as[i++] = decode("");
        as[i++] = decode("");
        as[i++] = decode("");
        strings = as;
    }
    // -- End of Static init

    /**
     * Reverses the XOR masking of the stored image names.
     */
    private static String decode(final String pMasked) {
        final char[] chars = pMasked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
            case 0:
                mask = 118;
                break;
            case 1:
                mask = 13;
                break;
            case 2:
                mask = 123;
                break;
            case 3:
                mask = 32;
                break;
            default:
                mask = 107;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * HoverButton pressed
     */
    static boolean isPressed(final HoverButton pButton) {
        return pButton.pressed;
    }

    /**
     * Set hover button pressed
     */
    static void setPressed(final HoverButton pButton, final boolean pValue) {
        pButton.pressed = pValue;
    }

    /**
     * Repaint hover button
     */
    static void repaintButton(final HoverButton pButton) {
        pButton.repaintBounds();
    }

    /**
     * Returns the owner of the hover button.
     */
    static ButtonOwner getOwner(final HoverButton pButton) {
        return pButton.owner;
    }

    /**
     * Returns whether the hover button is hovered.
     */
    static boolean isHovered(final HoverButton pButton) {
        return pButton.hovered;
    }

    /**
     * Set hovered state
     */
    static void setHovered(final HoverButton pButton, final boolean pValue) {
        pButton.hovered = pValue;
    }
}
