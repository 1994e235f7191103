/*
 * One socket type, matched against product records by exact constant name.
 */
package com.sonyericsson.cs.ma.domain.product;

/**
 * The socket type of a product, as stored by name in product records.
 */
public enum SocketType {
    FAST_PORT_C
}
