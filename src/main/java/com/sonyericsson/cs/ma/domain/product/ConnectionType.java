/*
 * Phone connection types; InstructionType declares the same constant names one for one, in the
 * same order.
 */
package com.sonyericsson.cs.ma.domain.product;

/**
 * How a phone is connected for a service.
 */
public enum ConnectionType {
    FAST_PORT_2, FAST_PORT_5, FAST_PORT_C, FAST_PORT_C_FIXED_BATTERY, FAST_PORT_CALL, LIVEVIEW, MICRO_USB_C,
    MICRO_USB_HOME, MCIRO_USB_CALL, MICRO_USB_VOLUME_DOWN, MIS_NO_BUTTON, X1, X2, X10, X10MINI
}
