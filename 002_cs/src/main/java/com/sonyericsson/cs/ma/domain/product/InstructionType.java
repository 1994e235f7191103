package com.sonyericsson.cs.ma.domain.product;

/**
 * The instruction type of a product, as stored by name in product records.
 */
public enum InstructionType {
    USB
}
