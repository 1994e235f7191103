package com.sonyericsson.cs.ma.domain.product;

/**
 * The form factor of a product, as stored by name in product records.
 */
public enum FormFactor {
}
