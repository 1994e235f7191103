package com.sonyericsson.cs.ma.domain.product;

/**
 * The model of a product that a button hint shows.
 */
public class ProductModel {
}
