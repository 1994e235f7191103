/*
 * Flash mode buttons, matched against product records by exact, case-sensitive constant name.
 */
package com.sonyericsson.cs.ma.domain.product;

/**
 * The flash mode button of a product, as stored by name in product records.
 */
public enum FlashModeButton {
    Button_Call, Button_5, Button_C, Button_Back, Button_2, Button_QwertyC, Button_VolDown, Button_Home
}
