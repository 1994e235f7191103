/*
 * Pairs a user's numeric id with a name, both kept by IdAndName.
 */
package com.sonyericsson.cs.ma.domain.dongle;

/**
 * Domain object for UserIdAndNames.
 */
public class UserIdAndNames extends IdAndName {
    private static final long serialVersionUID = 1L;

    public UserIdAndNames(long aId, String aName) {
        super(aId, aName);
    }
}
