package com.sonyericsson.cs.generic.annotation;

/**
 * Marks a type that is kept with its name.
 */
public @interface Keep {
}
