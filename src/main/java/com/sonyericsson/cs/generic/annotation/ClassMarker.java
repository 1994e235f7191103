package com.sonyericsson.cs.generic.annotation;

/**
 * Marks a class that is kept as it is.
 */
public @interface ClassMarker {
}
