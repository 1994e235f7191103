/*
 * Holds one constant; valueOf accepts only the exact text X1.
 */
package com.sonyericsson.cs.ma.domain.product;

/**
 * The edition of the program that the intro shows.
 */
public enum ProductType2 {
    X1
}
