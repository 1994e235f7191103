package com.sonyericsson.cs.generic.annotation;

/**
 * Marks a class whose static String fields are filled from a message bundle.
 */
public @interface LocalizedMessages {
}
