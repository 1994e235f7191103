/*
 * Adds a secure pass to the icon's synch state; the id and last update time are passed on to
 * DataIconSynch.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * An icon synch with the pass that allows fetching the icon.
 */
public class DataIconSynchSecure extends DataIconSynch {
    private static final long serialVersionUID = 1L;

    public long aSecurePass;

    public DataIconSynchSecure(final long iconId, final long lastUpdated, final long securePass) {
        super(iconId, lastUpdated);
        aSecurePass = securePass;
    }
}
