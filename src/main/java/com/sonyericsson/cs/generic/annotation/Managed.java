package com.sonyericsson.cs.generic.annotation;

/**
 * Marks a class whose instances are managed by the injector.
 */
public @interface Managed {
}
