/*
 * Supplies the images and placement points for a hint about one flash-mode button on one product
 * model. It loads a background image when constructed, looks up a per-button image by button, and
 * derives anchor and pointer points from the button position and image sizes. getAnchor combines
 * getAnchorX and getAnchorY, which both measure against the background image. getPointerLocation
 * builds on the subclass's getButtonLocation and on the button image, so subclasses supply both
 * the background resource name and the per-button coordinates.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.hintanimation;

import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma.domain.product.ButtonPosition;
import com.sonyericsson.cs.ma.domain.product.ProductModel;
import com.sonyericsson.cs.ma.domain.product.Side;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.ImageLoader;
import java.awt.Point;
import java.awt.image.BufferedImage;

abstract class ButtonHint implements HintImageProvider {

    /**
     * Background image, loaded once from the subclass's resource name; its width and height drive
     * every anchor calculation below.
     */
    private final BufferedImage image;
    private final ProductModel model;
    private final ButtonPosition position;
    private final FlashModeButton button;

    /**
     * Button image names indexed by getResourceName, each built once at class load by passing its
     * constant through decode.
     */
    private static final String[] resourceNames = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    ButtonHint(String resourceName, ProductModel productModel, ButtonPosition buttonPosition, FlashModeButton button) {
        this.model = productModel;
        this.position = buttonPosition;
        this.image = ImageLoader.load(resourceName);
        this.button = button;
    }

    /** Reverses the XOR scrambling of the string constants. */
    private static String decode(String scrambled) {
        // Each character is XORed with a mask that repeats every five positions, so position 7
        // uses the mask for 7 % 5 = 2; applying the same masks again restores the input, and an
        // empty input returns an empty string.
        char[] chars = scrambled.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int mask;
            switch (position % 5) {
            case 0:
                mask = 115;
                break;
            case 1:
                mask = 32;
                break;
            case 2:
                mask = 10;
                break;
            case 3:
                mask = 9;
                break;
            default:
                mask = 96;
                break;
            }
            chars[position] = (char) (chars[position] ^ mask);
            position++;
        }
        return new String(chars).intern();
    }

    @Override
    public BufferedImage getImage() {
        return image;
    }

    @Override
    public ProductModel getProductModel() {
        return model;
    }

    FlashModeButton getButton() {
        return button;
    }

    /**
     * Button_Home shares index 0 with Button_Call, and any button without a case here yields null.
     */
    String getResourceName() {

        String resource;

        switch (button) {

        case Button_Call:
            resource = resourceNames[0];
            break;
        case Button_5:
            resource = resourceNames[1];
            break;
        case Button_C:
            resource = resourceNames[2];
            break;
        case Button_Back:
            resource = resourceNames[3];
            break;

        case Button_2:
            resource = resourceNames[4];
            break;

        case Button_QwertyC:
            resource = resourceNames[5];
            break;

        case Button_VolDown:
            resource = resourceNames[6];
            break;

		case Button_Home:
			resource = resourceNames[0];
			break;

        default:
            resource = null;
        }

        return resource;
    }

    @Override
    public BufferedImage getButtonImage() {

        BufferedImage image = null;
        String resourceName = getResourceName();
        // A null name means the button has no image, so null is returned without calling the
        // loader; ImageLoader.load runs again on every call.
        if (resourceName != null) {
            image = ImageLoader.load(resourceName);
        }

        return image;
    }

    @Override
    public Point getAnchor(int iconSize) {

        int x = getAnchorX(position, iconSize);
        int y = getAnchorY(position, iconSize);
        Point p = null;

        // Either coordinate is -1 only for a position with no case in getAnchorX or getAnchorY, so
        // such a position gets null rather than a half-valid point.
        if ((x > -1) && (y > -1)) {
            p = new Point(x, y);
        }

        return p;
    }

    @Override
    public Point getPointerLocation(int iconSize) {

        // Copying the point keeps the translations below from changing the point returned by
        // getButtonLocation; both getButtonLocation and getButtonImage must be non-null for this
        // button.
        Point location = new Point(getButtonLocation());

        BufferedImage button = getButtonImage();
        // The x shift centres on the button image, and offset centres an icon of height iconSize
        // within the button height; for example, a height of 30 and an icon of 20 give offset 5,
        // and an icon taller than the button gives a negative offset.
        int offset = (button.getHeight() - iconSize) / 2;
        location.translate(button.getWidth() / 2, offset);

        /* Special case for VDown! */
        if (this.button == FlashModeButton.Button_VolDown) {
            // Volume down alone gets an extra shift of 5 right and 11 down on top of the centring.
            location.translate(5, 11);
        }

        return location;
    }

    @Override
    public Side getSide() {
        return position.getSide();
    }

    /**
     * With image width 100 and size 20, RIGHT_* gives 100 (the right edge), LEFT_* gives 0,
     * TOP_LEFT or BOTTOM_LEFT gives 5, TOP_RIGHT or BOTTOM_RIGHT gives 100 - 20 - 5 = 75, and
     * TOP_MIDDLE or BOTTOM_MIDDLE gives 40; unlisted positions give -1.
     */
    int getAnchorX(ButtonPosition position, int size) {

        int x = 0;
        final int padding = 5;

        switch (position) {

        /* Right-align in parent */
        case RIGHT_TOP:
        case RIGHT_MIDDLE:
        case RIGHT_BOTTOM:
            x = image.getWidth();
            break;

            /* Left-align in parent */
        case LEFT_TOP:
        case LEFT_MIDDLE:
        case LEFT_BOTTOM:
            x = 0;
            break;

        case TOP_LEFT:
        case BOTTOM_LEFT:
            x = padding;
            break;

        case TOP_RIGHT:
        case BOTTOM_RIGHT:
            x = image.getWidth() - size - padding;
            break;

        case TOP_MIDDLE:
        case BOTTOM_MIDDLE:
            x = (image.getWidth() - size) / 2;
            break;

        default:
            x = -1;
        }

        return x;
    }

    /**
     * With image height 200 and size 20, LEFT_MIDDLE or RIGHT_MIDDLE gives 90, the side bottoms
     * give 175, the side tops give 5, TOP_* gives 0 and BOTTOM_* gives 200 (the bottom edge);
     * unlisted positions give -1.
     */
    int getAnchorY(ButtonPosition position, int size) {

        int y = 0;
        final int padding = 5;

        switch (position) {

        /* Middle align in parent */
        case LEFT_MIDDLE:
        case RIGHT_MIDDLE:
            y = (image.getHeight() - size) / 2;
            break;

        /* Bottom align in parent */
        case LEFT_BOTTOM:
        case RIGHT_BOTTOM:
            y = image.getHeight() - size - padding;
            break;

            /* Top align in parent */
        case LEFT_TOP:
        case RIGHT_TOP:
            y = padding;
            break;

        case TOP_LEFT:
        case TOP_MIDDLE:
        case TOP_RIGHT:
            y = 0;
            break;

        case BOTTOM_LEFT:
        case BOTTOM_MIDDLE:
        case BOTTOM_RIGHT:
            y = image.getHeight();
            break;

        default:
            y = -1;
        }

        return y;
    }

}
