/*
 * Holds an ASP customer record with a name, a numeric external id and its linked user groups, on
 * top of the id and audit fields kept by DataObject. One constructor builds a new record and the
 * other restores a stored one with every audit value given.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataASPCustomer extends DataObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String aName;

	private long aExternalId;

	private DataUserGroup[] aUserGroups;

	public DataASPCustomer(final String aName, final long aExternalId, final DataUserGroup[] aUserGroups) {
		// A new customer passes only record status 1, so its id and last-update fields keep their
		// defaults of 0 and an empty updater name.
		super(1L);
		this.aName = aName;
		this.aExternalId = aExternalId;
		this.aUserGroups = aUserGroups;
	}

	public DataASPCustomer(final long aId, final String aName, final long aExternalId, final DataUserGroup[] aUserGroups,
	        final long aRecordStatusId, final long aLastUpdated, final long aLastUpdatedById, final String aLastUpdatedByString) {
		super(aId, aRecordStatusId, aLastUpdated, aLastUpdatedById, aLastUpdatedByString);
		this.aName = aName;
		this.aExternalId = aExternalId;
		this.aUserGroups = aUserGroups;
	}

	@Override
	public long getId() {
		return this.aId;
	}

	public String getName() {
		return this.aName;
	}

	public long getExternalId() {
		return this.aExternalId;
	}

	public void setExternalId(final long aExternalId) {
		this.aExternalId = aExternalId;
	}

	public DataUserGroup[] getUserGroups() {
		// The array is returned as held, so changing its elements changes this record.
		return this.aUserGroups;
	}

	public void setName(final String aName) {
		this.aName = aName;
	}

	public void setUserGroups(final DataUserGroup[] aUserGroups) {
		this.aUserGroups = aUserGroups;
	}
}
