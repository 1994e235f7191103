package com.sonyericsson.cs.ma3.common.data.userregistration;

import java.io.Serializable;

/**
 * This class is used for state's data storage and transportation. Instances of
 * the class include state's name and id.
 */
public class DataState implements Serializable {
	private static final long serialVersionUID = 1L;
	public long aStateId;
    public String aName;

    public DataState(final long aStateId, final String aName) {
        this.aStateId = aStateId;
        this.aName = aName;
    }
}
