/*
 * Single communication mode, matched against product records by its exact constant name.
 */
package com.sonyericsson.cs.ma.domain.product;

/**
 * The communication mode of a product, as stored by name in product records.
 */
public enum CommunicationMode {
    FastPort
}
