/*
 * Instruction types named exactly as the ConnectionType constants, so one name read from a record
 * maps to either enum through valueOf.
 */
package com.sonyericsson.cs.ma.domain.product;

/**
 * The instruction type of a product, as stored by name in product records: the {@link ConnectionType} whose
 * instructions connect the product.
 */
public enum InstructionType {
    FAST_PORT_2, FAST_PORT_5, FAST_PORT_C, FAST_PORT_C_FIXED_BATTERY, FAST_PORT_CALL, LIVEVIEW, MICRO_USB_C,
    MICRO_USB_HOME, MCIRO_USB_CALL, MICRO_USB_VOLUME_DOWN, MIS_NO_BUTTON, X1, X2, X10, X10MINI
}
