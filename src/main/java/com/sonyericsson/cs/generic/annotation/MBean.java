package com.sonyericsson.cs.generic.annotation;

/**
 * Marks a managed bean or its interface.
 */
public @interface MBean {
}
