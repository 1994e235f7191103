/*
 * Device colors; RED is the only constant.
 */
package com.sonyericsson.cs.ma.tess.api.device;

/**
 * The color of a device.
 */
public enum Color {
    RED
}
