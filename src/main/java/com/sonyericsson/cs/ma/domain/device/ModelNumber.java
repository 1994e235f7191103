package com.sonyericsson.cs.ma.domain.device;

/**
 * A number that identifies the model of a device; its {@link #toString()} is the number.
 */
public interface ModelNumber {
}
