package com.sonyericsson.cs.generic.annotation;

/**
 * Marks the entry class of a bundle.
 */
public @interface BundleEntry {
}
