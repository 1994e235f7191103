/*
 * Pairs a service location's numeric id with its name, both stored by IdAndName.
 */
package com.sonyericsson.cs.ma.domain.dongle;

/**
 * Domain object for ServiceLocationIdAndName.
 */
public class ServiceLocationIdAndName extends IdAndName {
    private static final long serialVersionUID = 1L;

    public ServiceLocationIdAndName(long aId, String aName) {
        super(aId, aName);
    }
}
