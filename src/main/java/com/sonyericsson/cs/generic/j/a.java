package com.sonyericsson.cs.generic.j;

/**
 * Marks a type that is kept with its name.
 */
public @interface a {
}
