/*
 * Supplies what a hint animation needs for one product model: its picture, the button's picture
 * and location, the side the button is on, and anchor and pointer points that depend on the icon
 * size.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.hintanimation;

import com.sonyericsson.cs.ma.domain.product.ProductModel;
import com.sonyericsson.cs.ma.domain.product.Side;

import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * The images and places of a button hint: the phone, its button and where the pointer goes.
 */
interface HintImageProvider {

    BufferedImage getImage();

    ProductModel getProductModel();

    BufferedImage getButtonImage();

    Point getAnchor(int iconSize);

    Point getPointerLocation(int iconSize);

    Side getSide();

    Point getButtonLocation();
}
