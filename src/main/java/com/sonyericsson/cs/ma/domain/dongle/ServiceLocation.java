/*
 * Names a service location by numeric id and name, storing both through IdAndName.
 */
package com.sonyericsson.cs.ma.domain.dongle;

/**
 * Domain object for a service location: a place where dongles are used.
 */
public class ServiceLocation extends IdAndName {
    private static final long serialVersionUID = 1L;

    public ServiceLocation(long aId, String aName) {
        super(aId, aName);
    }
}
