/*
 * One search hit: a service location's numeric id and name, passed straight to IdAndName.
 */
package com.sonyericsson.cs.ma.domain.dongle;

/**
 * Domain object for one service location found by a search.
 */
public class ServiceLocationSearchResult extends IdAndName {
    private static final long serialVersionUID = 1L;

    public ServiceLocationSearchResult(long aId, String aName) {
        super(aId, aName);
    }
}
