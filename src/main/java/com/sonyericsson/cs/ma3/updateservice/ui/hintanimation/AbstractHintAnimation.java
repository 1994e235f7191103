/*
 * Base for button-hint animations that loads every image once, in the constructor: the phone and
 * its button from the HintImageProvider, and the background and pointer from ImageLoader.
 * Subclasses build the Animation at a given point from these fields, and they can move the two
 * shared Points, which start at the origin.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.hintanimation;

import com.sonyericsson.cs.ma3.updateservice.ui.animation.Animation;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.ImageLoader;

import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * An animation that shows which button of the phone to press: the phone, its button and a pointer over a background.
 */
abstract class AbstractHintAnimation {

    final HintImageProvider buttonHint;

    final BufferedImage productImage;

    final BufferedImage buttonImage;

    final BufferedImage backgroundImage;

    final BufferedImage pointerImage;

    final BufferedImage pointerIcon;

    final Point backgroundLocation = new Point(0, 0);

    final Point productLocation = new Point(0, 0);

    AbstractHintAnimation(HintImageProvider buttonHint) {
        this.buttonHint = buttonHint;
        this.productImage = buttonHint.getImage();
        this.buttonImage = buttonHint.getButtonImage();
        this.backgroundImage = ImageLoader.load("");
        this.pointerImage = ImageLoader.load("");
        // The same image object as pointerImage, not a second copy.
        this.pointerIcon = pointerImage;
    }

    /**
     * @param location where the animation is placed
     * @return the animation
     */
    abstract Animation createAnimation(Point location);
}
