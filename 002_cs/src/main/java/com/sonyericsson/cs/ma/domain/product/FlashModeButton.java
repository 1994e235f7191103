package com.sonyericsson.cs.ma.domain.product;

/**
 * The flash mode button of a product, as stored by name in product records.
 */
public enum FlashModeButton {
}
