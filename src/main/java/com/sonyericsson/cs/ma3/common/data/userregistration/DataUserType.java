package com.sonyericsson.cs.ma3.common.data.userregistration;

import java.io.Serializable;

/**
 * This class is used for data storage and transportation. Instances of
 * the class include type's name and id.
 */
public class DataUserType implements Serializable {
	private static final long serialVersionUID = 1L;
	public long aUserTypeId;
    public String aName;

    public DataUserType(final long aUserTypeId, final String aName) {
        this.aUserTypeId = aUserTypeId;
        this.aName = aName;
    }
}
