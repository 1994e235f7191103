package com.sonyericsson.cs.generic.annotation;

/**
 * Marks a bundle activator.
 */
public @interface ActivatorMarker {
}
