/*
 * Base record for the admin data types, with public fields for the id, the record status, and who
 * last updated the record and when. clone makes a shallow copy through Object.clone, while
 * deepClone passes this object to a.a.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import com.sonyericsson.cs.ma3.common.a.a;
import com.sonyericsson.cs.ma3.common.a.b;

import java.io.Serializable;

public abstract class DataObject implements Serializable, Cloneable, b, InterfaceDataTreeLeafContainable {

    private static final long serialVersionUID = 1L;

    public long aId = 0L;

    public long aRecordStatusId;

    public long aLastUpdated = 0L;

    public long aLastUpdatedById = 0L;

    public String aLastUpdatedByString = "";

    /**
     * Leaves the id and last-update fields at 0 and the updater name empty, and subclasses use it
     * for records not yet stored.
     */
    protected DataObject(final long aRecordStatusId) {
        this.aRecordStatusId = aRecordStatusId;
    }

    /**
     * Used when restoring a stored record, and every value is taken as given, including a null
     * updater name.
     */
    protected DataObject(final long aId, final long aRecordStatusId, final long aLastUpdated, final long aLastUpdatedById,
            final String aLastUpdatedByString) {
        this.aId = aId;
        this.aRecordStatusId = aRecordStatusId;
        this.aLastUpdated = aLastUpdated;
        this.aLastUpdatedById = aLastUpdatedById;
        this.aLastUpdatedByString = aLastUpdatedByString;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public Object deepClone() throws CloneNotSupportedException {
        return a.a(this);
    }

    public long getId() {
        return this.aId;
    }

    public long getLastUpdated() {
        return this.aLastUpdated;
    }

    public long getLastUpdatedById() {
        return this.aLastUpdatedById;
    }

    public String getLastUpdatedByString() {
        return this.aLastUpdatedByString;
    }

    public long getRecordStatusId() {
        return this.aRecordStatusId;
    }
}
