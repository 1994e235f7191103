/*
 * Holds an ASP market record with a name, a text external id and linked user groups, plus the id
 * and audit fields from DataObject. Unlike the customer record, its external id is a String.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataASPMarket extends DataObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String aName;

	private String aExternalId;

	private DataUserGroup[] aUserGroups;

	public DataASPMarket(final String aName, final String aExternalId, final DataUserGroup[] aUserGroups) {
		// New markets set only record status 1, so id, last-update time and updater id stay 0 and
		// the updater name stays empty.
		super(1L);
		this.aName = aName;
		this.aExternalId = aExternalId;
		this.aUserGroups = aUserGroups;
	}

	public DataASPMarket(final long id, final String aName, final String aExternalId, final DataUserGroup[] aUserGroups,
	        final long aRecordStatusId, final long aLastUpdated, final long aLastUpdatedById, final String aLastUpdatedByString) {
		super(id, aRecordStatusId, aLastUpdated, aLastUpdatedById, aLastUpdatedByString);
		this.aName = aName;
		this.aExternalId = aExternalId;
		this.aUserGroups = aUserGroups;
	}

	public String getName() {
		return this.aName;
	}

	public String getExternalId() {
		return this.aExternalId;
	}

	public void setExternalId(final String aExternalId) {
		this.aExternalId = aExternalId;
	}

	public DataUserGroup[] getUserGroups() {
		return this.aUserGroups;
	}

	public void setName(final String aName) {
		this.aName = aName;
	}

	public void setUserGroups(final DataUserGroup[] aUserGroups) {
		this.aUserGroups = aUserGroups;
	}
}
