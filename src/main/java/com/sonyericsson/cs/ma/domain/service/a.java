package com.sonyericsson.cs.ma.domain.service;

/**
 * Flags of a service ({@link ServiceDetails#getFlags()}). Nothing in the program names a flag.
 */
public enum a {
}
