package com.sonyericsson.cs.ma.domain.service;

/**
 * Status of a service ({@link ServiceDetails#getStatus()}). Nothing in the program names a status.
 */
public enum b {
}
