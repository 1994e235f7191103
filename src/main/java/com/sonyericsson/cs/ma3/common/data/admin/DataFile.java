/*
 * Holds an administered file record: its names, descriptions, security option and type ids, its
 * latest and other versions, test users and groups, properties, a template mark and who has it
 * checked out. The first constructor builds a record with checkout cleared. The second sets every
 * field, including the audit fields it hands to the superclass. The copy constructor builds a
 * fresh record from another one's content. deepClone casts the object that a.a returns for this
 * record, then clears the copy's checkout and the previously released mark of its latest version.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import com.sonyericsson.cs.ma3.common.a.a;

import java.io.Serializable;

public class DataFile extends DataDomainMember implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Paired with aCheckedOutByString: the first constructor, the copy constructor and deepClone
     * all set 0 here and null there.
     */
    public long aCheckedOutById;

    public String aCheckedOutByString;

    public String aFileName;

    public String aAdminDescription;

    public String aClientDescription;

    public String aPresentation;

    public long aFileSecurityOptionId;

    public long aFileTypeId;

    public String aFriendlyName;

    public DataFileVersion aLatestFileVersion;

    /**
     * Private, unlike the other fields, so it is reached only through isIsTemplate and
     * setIsTemplate.
     */
    private boolean aIsTemplate;

    public DataFileVersion[] aOtherFileVersions;

    public DataUser[] aTestUsers;

    public DataUserGroup[] aTestUserGrops;

    public DataFileProperty[] aFileProperties;

    /**
     * Uses the two-argument superclass constructor, so the audit fields are left to it, and leaves
     * aFriendlyName null because no parameter supplies it.
     */
    public DataFile(final long aId, final DataDomainMember.DomainMembership[] aDomainMemberships, final String aFileName, final String aAdminDescription,
            final String aClientDescription, final String aPresentation, final long aFileSecurityOptionId, final long aFileTypeId,
            final DataFileVersion aLatestFileVersion, final DataFileVersion[] aOtherFileVersions, final DataUser[] aTestUsers,
            final DataUserGroup[] aTestUserGrops, final DataFileProperty[] aFileProperties, final boolean isTemplate) {
        super(aId, aDomainMemberships);
        this.aCheckedOutById = 0L;
        this.aCheckedOutByString = null;
        this.aFileName = aFileName;
        this.aAdminDescription = aAdminDescription;
        this.aClientDescription = aClientDescription;
        this.aPresentation = aPresentation;
        this.aFileSecurityOptionId = aFileSecurityOptionId;
        this.aFileTypeId = aFileTypeId;
        this.aLatestFileVersion = aLatestFileVersion;
        this.aOtherFileVersions = aOtherFileVersions;
        this.aTestUsers = aTestUsers;
        this.aTestUserGrops = aTestUserGrops;
        this.aFileProperties = aFileProperties;
        this.aIsTemplate = isTemplate;
    }

    public DataFile(final long aId, final long aObjectId, final long aRecordStatusId, final long aLastUpdated, final long aLastUpdatedById,
            final String aLastUpdatedByString, final long aCreated, final long aCreatedById, final String aCreatedByString,
            final DataDomainMember.DomainMembership[] aDomainMemberships, final long aCheckedOutById, final String aCheckedOutByString, final String aFileName,
            final String aAdminDescription, final String aClientDescription, final String aPresentation, final long aFileSecurityOptionId,
            final long aFileTypeId, final String aFriendlyName, final DataFileVersion aLatestFileVersion, final DataFileVersion[] aOtherFileVersions,
            final DataUser[] aTestUsers, final DataUserGroup[] aTestUserGrops, final DataFileProperty[] aFileProperties, final boolean isTemplate) {
        super(aId, aObjectId, aRecordStatusId, aLastUpdated, aLastUpdatedById, aLastUpdatedByString, aCreated, aCreatedById, aCreatedByString,
                aDomainMemberships);
        this.aCheckedOutById = aCheckedOutById;
        this.aCheckedOutByString = aCheckedOutByString;
        this.aFileName = aFileName;
        this.aAdminDescription = aAdminDescription;
        this.aClientDescription = aClientDescription;
        this.aPresentation = aPresentation;
        this.aFileSecurityOptionId = aFileSecurityOptionId;
        this.aFileTypeId = aFileTypeId;
        this.aFriendlyName = aFriendlyName;
        this.aLatestFileVersion = aLatestFileVersion;
        this.aOtherFileVersions = aOtherFileVersions;
        this.aTestUsers = aTestUsers;
        this.aTestUserGrops = aTestUserGrops;
        this.aFileProperties = aFileProperties;
        this.aIsTemplate = isTemplate;
    }

    /**
     * Keeps the source's domain memberships, names, descriptions, security option and type ids,
     * test users and groups, properties and template mark, passing the same array references
     * rather than copies. Everything else is reset: id, object id and audit fields become 0 or
     * null, the record status becomes 1, checkout is cleared, and aFriendlyName,
     * aLatestFileVersion and aOtherFileVersions become null. A file with three versions therefore
     * yields a copy with no versions at all.
     */
    public DataFile(final DataFile aFile) {
        this(0L, 0L, 1L, 0L, 0L, null, 0L, 0L, null, aFile.aDomainMemberships, 0L, null, aFile.aFileName, aFile.aAdminDescription,
                aFile.aClientDescription, aFile.aPresentation, aFile.aFileSecurityOptionId, aFile.aFileTypeId, null, null, null, aFile.aTestUsers,
                aFile.aTestUserGrops, aFile.aFileProperties, aFile.aIsTemplate);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to the superclass without resetting anything, unlike deepClone below.
        return super.clone();
    }

    @Override
    public Object deepClone() throws CloneNotSupportedException {
        // The cast needs a.a to return a DataFile; any other type throws ClassCastException here.
        final DataFile result = (DataFile) a.a(this);
        result.aCheckedOutById = 0L;
        result.aCheckedOutByString = null;
        // A record without a latest version is returned with only its checkout cleared.
        if (result.aLatestFileVersion != null) {
            result.aLatestFileVersion.aPreviouslyReleased = false;
        }
        return result;
    }

    public boolean isIsTemplate() {
        return this.aIsTemplate;
    }

    public void setIsTemplate(final boolean aIsTemplate) {
        this.aIsTemplate = aIsTemplate;
    }
}
