/*
 * The signs an action button can draw: forward, back or stop.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

/**
 * The sign an action button draws beside its text.
 */
public enum ArrowType {
    FORWARD, BACK, STOP
}
