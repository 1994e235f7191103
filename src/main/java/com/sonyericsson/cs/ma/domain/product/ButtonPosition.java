/*
 * Button positions named SIDE_PLACE, so each one's side comes from its name.
 */
package com.sonyericsson.cs.ma.domain.product;

/**
 * Where a button sits on a product: the side, then the place along it.
 */
public enum ButtonPosition {
    RIGHT_TOP, RIGHT_MIDDLE, RIGHT_BOTTOM, LEFT_TOP, LEFT_MIDDLE, LEFT_BOTTOM, TOP_LEFT, TOP_MIDDLE, TOP_RIGHT,
    BOTTOM_LEFT, BOTTOM_MIDDLE, BOTTOM_RIGHT;

    /**
     * @return the side the button is on
     */
    public Side getSide() {
        // The text before the first underscore is a Side name: TOP_LEFT gives TOP.
        return Side.valueOf(name().substring(0, name().indexOf('_')));
    }
}
