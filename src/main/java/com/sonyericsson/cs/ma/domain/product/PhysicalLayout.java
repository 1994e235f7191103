/*
 * One physical layout, matched against product records by exact constant name.
 */
package com.sonyericsson.cs.ma.domain.product;

/**
 * The physical layout of a product, as stored by name in product records.
 */
public enum PhysicalLayout {
    PHONE_GENERIC
}
