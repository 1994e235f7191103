package com.sonyericsson.cs.ma3.updateservice.ui.action.factory;

import com.sonyericsson.cs.ma.fc.domain.product.ProductHardware;
import com.sonyericsson.cs.ma3.updateservice.ui.action.ActionButtons;

/**
 * Creates the button hints of the connect page for a product's hardware.
 */
public final class ActionButtonFactory {

    private ActionButtonFactory() {
        // no instances
    }

    /**
     * @return the buttons to press while connecting; null: the hints' images and places are hidden texts, so none
     *         can be shown
     */
    public static ActionButtons createConnectButtons(ProductHardware hardware) {
        return null;
    }

    /**
     * @return the buttons to press while the phone is identified; null, as for connecting
     */
    public static ActionButtons createIdentifyButtons(ProductHardware hardware) {
        return null;
    }
}
