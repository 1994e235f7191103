package com.sonyericsson.cs.generic.annotation;

/**
 * Marks a type or member of the public API.
 */
public @interface PublicApi {
}
