package com.sonyericsson.cs.generic.annotation;

/**
 * Marks a type that a bundle exports.
 */
public @interface Exported {
}
