/*
 * Adds the creation time, creator id and creator name to DataObject's update fields. These are
 * final, so they are fixed when the object is built. Two of the three constructors leave them at 0
 * and an empty string, and only the full one takes them from the caller.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

public class DataObjectExtended extends DataObject {
    
    private static final long serialVersionUID = 1L;
    
    public final long aCreated;
    
    public final long aCreatedById;
    
    public final String aCreatedByString;
    
    protected DataObjectExtended(final long aRecordStatusId) {
        super(aRecordStatusId);
        this.aCreated = 0L;
        this.aCreatedById = 0L;
        this.aCreatedByString = "";
    }
    
    protected DataObjectExtended(final long aId, final long aRecordStatusId, final long aLastUpdated, final long aLastUpdatedById,
            final String aLastUpdatedByString, final long aCreated, final long aCreatedById, final String aCreatedByString) {
        super(aId, aRecordStatusId, aLastUpdated, aLastUpdatedById, aLastUpdatedByString);
        this.aCreated = aCreated;
        this.aCreatedById = aCreatedById;
        this.aCreatedByString = aCreatedByString;
    }
    
    /**
     * Public, unlike the other two, and sets only the id, record status and last-update time, so
     * the updater and creator fields take zero and empty defaults.
     */
    public DataObjectExtended(long aId, long aRecordStatsuId, long aLastUpdated) {
        super(aId, aRecordStatsuId, aLastUpdated, 0L, "");
        this.aCreated = 0L;
        this.aCreatedById = 0L;
        this.aCreatedByString = "";
    }
    
    public long getCreated() {
        return this.aCreated;
    }
    
    public long getCreatedById() {
        return this.aCreatedById;
    }
    
    public String getCreatedByString() {
        return this.aCreatedByString;
    }
}
