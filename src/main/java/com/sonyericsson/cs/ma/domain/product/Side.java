/*
 * Product sides; ButtonPosition finds one by its name prefix.
 */
package com.sonyericsson.cs.ma.domain.product;

/**
 * The side of a product that a button is on.
 */
public enum Side {
    LEFT, RIGHT, TOP, BOTTOM
}
