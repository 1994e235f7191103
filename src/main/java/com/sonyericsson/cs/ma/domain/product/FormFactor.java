/*
 * Product form factors, matched against records by exact constant name.
 */
package com.sonyericsson.cs.ma.domain.product;

/**
 * The form factor of a product, as stored by name in product records.
 */
public enum FormFactor {
    Slider, Stick, Clamshell, Qwerty, PcCard, Pda, Accessories, Swivel
}
