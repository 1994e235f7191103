/*
 * Service category with category and service ids zero, and script and domain ids left at their
 * default zero.
 */
package com.sonyericsson.cs.ma.domain.service;

/**
 * The settings of a service request: the category the user asked for.
 */
public class RequestSettings extends ServiceCategory {

    public RequestSettings() {
        super(0, 0);
    }
}
