/*
 * Base of the icon synch results; it holds only the icon id, and subclasses add the icon's state
 * or an error.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The synch state of one icon, as the server reports it.
 */
public class DataIconSynchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public long aIconId;

    public DataIconSynchResult(final long iconId) {
        aIconId = iconId;
    }
}
