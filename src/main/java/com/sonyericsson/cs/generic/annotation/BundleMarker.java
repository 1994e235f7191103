package com.sonyericsson.cs.generic.annotation;

/**
 * Marks a class that belongs to a bundle's public face.
 */
public @interface BundleMarker {
}
