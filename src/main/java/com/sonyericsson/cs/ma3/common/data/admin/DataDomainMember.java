/*
 * Records which domains an object belongs to, on top of the creation and update audit fields of
 * DataObjectExtended. The short constructor is for a record not yet stored, so its object id is 0,
 * and the long one restores every audit value. Neither constructor sets the shared and co-shared
 * domain id arrays, so both start as null.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataDomainMember extends DataObjectExtended {
    
    private static final long serialVersionUID = 1L;
    
    public long aObjectId;
    
    public DomainMembership[] aDomainMemberships;
    
    public long[] aSharedToDomains;
    
    public long[] aCoSharedToDomains;
    
    public DataDomainMember(final long aRecordStatusId, final DomainMembership[] aDomainMemberships) {
        super(aRecordStatusId);
        this.aDomainMemberships = aDomainMemberships;
        this.aObjectId = 0L;
    }
    
    public DataDomainMember(final long aId, final long aObjectId, final long aRecordStatusId, final long aLastUpdated, final long aLastUpdatedById,
            final String aLastUpdatedByString, final long aCreated, final long aCreatedById, final String aCreatedByString,
            final DomainMembership[] aDomainMemberships) {
        super(aId, aRecordStatusId, aLastUpdated, aLastUpdatedById, aLastUpdatedByString, aCreated, aCreatedById, aCreatedByString);
        this.aDomainMemberships = aDomainMemberships;
        this.aObjectId = aObjectId;
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        // This is a shallow copy, so the clone shares the membership and domain arrays with the
        // original.
        return super.clone();
    }

    /**
     * The membership of a record in a domain.
     */
    public static class DomainMembership implements Serializable {
        private static final long serialVersionUID = 1L;
    }
}
