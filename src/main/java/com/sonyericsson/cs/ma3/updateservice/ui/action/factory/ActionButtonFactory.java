/*
 * Builds the connect page's button hints from a product's hardware: a large hint for connecting
 * and a small one for identifying. Both use the socket placement and the flash mode button, and
 * map the placement to a ButtonPosition by constant name. Each wraps the hint's animation in an
 * ActionButtons panel that loops it. Either method returns null when there is nothing to show.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.action.factory;

import com.sonyericsson.cs.ma.domain.product.ButtonPosition;
import com.sonyericsson.cs.ma.domain.product.ProductModel;
import com.sonyericsson.cs.ma.fc.domain.product.ProductHardware;
import com.sonyericsson.cs.ma3.updateservice.ui.action.ActionButtons;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.AnimationPage;
import com.sonyericsson.cs.ma3.updateservice.ui.hintanimation.ButtonHintLarge;
import com.sonyericsson.cs.ma3.updateservice.ui.hintanimation.ButtonHintSmall;
import com.sonyericsson.cs.ma3.updateservice.ui.hintanimation.HintAnimation;

import java.awt.Point;

/**
 * Creates the button hints of the connect page for a product's hardware: its flash mode button on the phone, the
 * hint placed as the product's socket is.
 */
public final class ActionButtonFactory {

    private ActionButtonFactory() {
        // no instances
    }

    /**
     * @return the large hint of the button to press while connecting, null if the hint shows no such button or the
     *         product names no socket placement
     */
    public static ActionButtons createConnectButtons(ProductHardware hardware) {
        // Without a socket placement there is no position to place the hint.
        if (hardware.getSocketPlacement() == null) {
            return null;
        }
        // The mapping is by constant name, so ButtonPosition needs a constant with the same name
        // as each socket placement. Otherwise Enum.valueOf throws IllegalArgumentException.
        ButtonHintLarge hint = new ButtonHintLarge(new ProductModel(),
                ButtonPosition.valueOf(hardware.getSocketPlacement().name()), hardware.getFlashModeButton());
        // A hint without a button location has nothing to point at, so no panel is made. The
        // animation is created at the origin and cast to AnimationPage.
        return hint.getButtonLocation() == null ? null : new ActionButtons(
                (AnimationPage) new HintAnimation(hint, hardware.getFlashModeButton()).createAnimation(new Point()));
    }

    /**
     * @return the small hint of the button to hold while the phone is identified, null if the hint shows no such
     *         button or the product names no socket placement
     */
    public static ActionButtons createIdentifyButtons(ProductHardware hardware) {
        if (hardware.getSocketPlacement() == null) {
            return null;
        }
        // Same steps as createConnectButtons, with the small hint.
        ButtonHintSmall hint = new ButtonHintSmall(new ProductModel(),
                ButtonPosition.valueOf(hardware.getSocketPlacement().name()), hardware.getFlashModeButton());
        return hint.getButtonLocation() == null ? null : new ActionButtons(
                (AnimationPage) new HintAnimation(hint, hardware.getFlashModeButton()).createAnimation(new Point()));
    }
}
