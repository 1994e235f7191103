package com.sonyericsson.cs.generic.annotation;

/**
 * Marks a type without further meaning.
 */
public @interface Marker {
}
