/*
 * Builds an animation page that shows which button to press. The background, product and button
 * images fade in, then the pointer fades in, and the button and pointer nudge together to suggest
 * a press, except for volume down. The pointer then slides right, a still span follows, and all
 * four images fade out. Pointer and button coordinates come from buttonHint, and all positions are
 * relative to the page until the final call moves the page to the requested location.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.hintanimation;

import com.sonyericsson.cs.ma3.updateservice.ui.animation.AnimatedComponent;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.Animation;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.AnimationPage;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.AnimationUtil;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.FadeAnimation;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.MoveByAnimation;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.Timeline;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.TransitionType;
import java.awt.Point;

public class HintAnimation extends AbstractHintAnimation {

    /**
     * Decides whether the press-nudge timeline is added.
     */
    private final com.sonyericsson.cs.ma.domain.product.FlashModeButton button;

    /** Resource names of the four animated images. */
    private static final String[] resourceNames = new String[] {

    /* [0] */decode(""),
    /* [1] */decode(""),
    /* [2] */decode(""),
    /* [3] */decode("")
    };

    public HintAnimation(HintImageProvider image, com.sonyericsson.cs.ma.domain.product.FlashModeButton button) {
        super(image);
        this.button = button;
    }

    /** Reverses the XOR scrambling of the string constants. */
    private static String decode(String scrambled) {
        // Each character is XORed with one of five masks picked by position % 5.
        char[] chars = scrambled.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int mask;
            switch (position % 5) {
            case 0:
                mask = 80;
                break;
            case 1:
                mask = 108;
                break;
            case 2:
                mask = 120;
                break;
            case 3:
                mask = 69;
                break;
            default:
                mask = 48;
                break;
            }
            chars[position] = (char) (chars[position] ^ mask);
            position++;
        }
        return new String(chars).intern();
    }

    @Override
    public Animation createAnimation(Point location) {

        /* Offset pointer target by 2px */
        Point buttonA = buttonHint.getPointerLocation(pointerIcon.getHeight());
        // Shifts 2 left and 2 down, since AWT y grows downward; the point is a fresh copy from
        // getPointerLocation, so buttonHint is unchanged.
        buttonA.translate(-2, 2);

        /* Offset button location by 2px */
        Point buttonB = buttonHint.getButtonLocation();
        // Giving the button image the same (-2, 2) offset keeps it aligned with the pointer; the
        // later delta of (2, -2) cancels this exactly, so after the press both sit at their
        // untranslated points.
        buttonB.translate(-2, 2);

        AnimationPage page = new AnimationPage();
        AnimatedComponent call = page.addComponent(resourceNames[2], backgroundImage, backgroundLocation);
        AnimatedComponent big = page.addComponent(resourceNames[0], productImage, productLocation);
        AnimatedComponent fi = page.addComponent(resourceNames[1], buttonImage, buttonB);
        AnimatedComponent pointer = page.addComponent(resourceNames[3], pointerImage, buttonA);

        page.addComponents(call, big, fi, pointer);
        // Background, product and button share one 1500 ms fade-in, while the pointer fades in on
        // its own 1000 ms timeline.
        page.addTransition(page.addTimeline(1500), TransitionType.FadeIn, big, call, fi);
        page.addTimeline(1000).add(new FadeAnimation(pointer, TransitionType.FadeIn));

        Timeline t = null;

        // For volume down, no press timeline is added, t stays null, and both images keep the (-2,
        // 2) offset; getPointerLocation has already applied that button's own extra shift.
        if (button != com.sonyericsson.cs.ma.domain.product.FlashModeButton.Button_VolDown) {

            t = page.addTimeline(500);

            /* FlashModeButton moves together with pointer, except for volume down */
            Point delta = new Point(2, -2);
            t.add(new MoveByAnimation(fi, delta));
            t.add(new MoveByAnimation(pointer, delta));
        }

        // The pointer slides 40 px to the right over a 1000 ms timeline.
        final int moveOffset = 40;

        /* Move pointer to the right */
        page.addTimeline(1000).add(new MoveByAnimation(pointer, new Point(moveOffset, 0)));
        // No animation is attached, which leaves a 2000 ms span in which nothing moves before the
        // fade-out.
        page.addTimeline(2000);

        // All four components fade out together over 1000 ms.
        page.addTransition(page.addTimeline(1000), TransitionType.FadeOut, call, big, fi, pointer);

        // The coordinates above are relative to the page; this call places the finished page at
        // location.x, location.y.
        AnimationUtil.moveTo(page, location.x, location.y);

        return page;
    }

}
