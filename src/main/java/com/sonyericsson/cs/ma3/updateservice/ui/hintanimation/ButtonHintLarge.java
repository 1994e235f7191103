/*
 * Large-size variant of ButtonHint that passes its own background resource name to the base
 * constructor and gives fixed pixel coordinates for the buttons it can show. Only Button_2,
 * Button_5, Button_C and Button_QwertyC have coordinates, and any other button gets null from
 * getButtonLocation. ButtonHint.getPointerLocation and HintAnimation.createAnimation use that
 * point directly, so those callers expect one of the four listed buttons.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.hintanimation;

import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma.domain.product.ButtonPosition;
import com.sonyericsson.cs.ma.domain.product.ProductModel;
import java.awt.Point;

public class ButtonHintLarge extends ButtonHint {

    /**
     * Computed once at class load by this class's own decode, whose masks differ from those in
     * ButtonHint.
     */
    private static final String resourceName = decode("");

    public ButtonHintLarge(ProductModel productModel, ButtonPosition buttonPosition, FlashModeButton button) {
        super(resourceName, productModel, buttonPosition, button);
    }

    /** Reverses the XOR scrambling of the string constant. */
    private static String decode(String scrambled) {
        // Uses the same scheme as ButtonHint.decode: each character is XORed with one of five
        // masks, chosen by position % 5.
        char[] chars = scrambled.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int mask;
            switch (position % 5) {
            case 0:
                mask = 114;
                break;
            case 1:
                mask = 59;
                break;
            case 2:
                mask = 89;
                break;
            case 3:
                mask = 81;
                break;
            default:
                mask = 88;
                break;
            }
            chars[position] = (char) (chars[position] ^ mask);
            position++;
        }
        return new String(chars).intern();
    }

    /** Location of the button on the product image, or null if not shown. */
    @Override
    public Point getButtonLocation() {

        Point p;

        switch (getButton()) {

        case Button_2:
            // A new Point is created on each call, so callers such as HintAnimation can translate
            // the result without affecting later calls.
            p = new Point(32, 160);
            break;

        case Button_5:
            p = new Point(32, 174);
            break;

        case Button_C:
            p = new Point(67, 143);
            break;

        case Button_QwertyC:
            p = new Point(24, 194);
            break;

        default:
            p = null;
        }

        return p;
    }

}
