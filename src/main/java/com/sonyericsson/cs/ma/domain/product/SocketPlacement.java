/*
 * One socket placement, matched against product records by exact constant name.
 */
package com.sonyericsson.cs.ma.domain.product;

/**
 * The socket placement of a product, as stored by name in product records.
 */
public enum SocketPlacement {
    BOTTOM_MIDDLE
}
