/*
 * Value object for one script search entry: the script's list info plus the identifiers it
 * requires, its revision identifiers and its data files. Identity is reduced to the domain id and
 * script id read from the wrapped DataScriptListInfo. Both equals and hashCode use only these two
 * ids. As a result, two instances with different identifier sets or files still compare equal and
 * share a hash. The XStreamAlias annotation supplies the XML element name once the class is
 * registered with an XStream.
 */
package com.sonyericsson.cs.ma3.common.data.ng.us;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Set;

@XStreamAlias("ScriptSearchInfo")
public class ScriptSearchInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    // Fields
    private DataScriptListInfo aDataScriptListInfo;

    /**
     * Set only by the constructor. getRequiredIdentifiers returns this same set object directly.
     */
    private Set<DataIdentifier> aRequiredIdentifiers;

    /**
     * Not set by the constructor, so it stays null until setRevisionIdentifiers is called.
     */
    private Set<DataIdentifier> aRevisionIdentifiers;

    /**
     * Null until setDataFiles is called, since the constructor does not set it.
     */
    private Set<DataFile> aDataFiles;

    // Methods
    public ScriptSearchInfo(
            DataScriptListInfo dataScriptListInfo, Set<DataIdentifier> requiredIdentifiers) {
        // No null check is made here. The list info must be non-null before getScriptId,
        // getDomainId, equals, hashCode or toString run, because each of them dereferences it.
        this.aDataScriptListInfo = dataScriptListInfo;
        this.aRequiredIdentifiers = requiredIdentifiers;
    }

    /**
     * Returns the scriptId.
     * 
     * @return the scriptId used in the DataScriptListInfo
     */
    public long getScriptId() {
        // Reads the id field of the wrapped DataScriptListInfo directly, so a later
        // setDataScriptListInfo changes the value returned here and in equals and hashCode.
        return this.aDataScriptListInfo.aScriptId;
    }

    /**
     * Returns the domainId.
     * 
     * @return the domainId used in the DataScriptListInfo
     */
    public long getDomainId() {
        return this.aDataScriptListInfo.aDomainId;
    }

    /**
     * Returns all required identifers.
     * 
     * @return all identifiers
     */
    public Set<DataIdentifier> getRequiredIdentifiers() {
        return this.aRequiredIdentifiers;
    }

    /**
     * Returns the revision identifiers.
     * 
     * @return all revision identifiers
     */
    public Set<DataIdentifier> getRevisionIdentifiers() {
        return this.aRevisionIdentifiers;
    }

    /**
     * Set the revision identifiers.
     * 
     * @param aRevisionIdentifiers All revision identifiers
     */
    public void setRevisionIdentifiers(Set<DataIdentifier> aRevisionIdentifiers) {
        this.aRevisionIdentifiers = aRevisionIdentifiers;
    }

    /**
     * Returns the DataScriptListInfo.
     * 
     * @return the DataScriptListInfo
     */
    public DataScriptListInfo getDataScriptListInfo() {
        return this.aDataScriptListInfo;
    }

    /**
     * Set the DataScriptListInfo.
     * 
     * @param aDataScriptListInfo DataScriptListInfo
     */
    public void setDataScriptListInfo(DataScriptListInfo aDataScriptListInfo) {
        this.aDataScriptListInfo = aDataScriptListInfo;
    }

    /**
     * Returns the DataFile objects.
     * 
     * @return Set of DataFile objects
     */
    public Set<DataFile> getDataFiles() {
        return this.aDataFiles;
    }

    /**
     * Set the DataFile objects.
     * 
     * @param aDataFiles Set of DataFile objects
     */
    public void setDataFiles(Set<DataFile> aDataFiles) {
        this.aDataFiles = aDataFiles;
    }

    @Override
    public int hashCode() {
        int hashCode = ScriptSearchInfoList.counter;
        final int prime = 31;
        int result = 1;
        // Each 64-bit id is folded to 32 bits by XOR of its high and low halves, then combined
        // with the multiplier 31. Example: domainId 2 and scriptId 5 give result 31*1+2 = 33 and a
        // hash of 31*33+5 = 1028.
        result = prime * result + (int)(this.getDomainId() ^ (this.getDomainId() >>> 32));
        int returnHash = prime * result + (int)(this.getScriptId() ^ (this.getScriptId() >>> 32));
        if (hashCode != 0) {
            DataScriptRow.counter += 1;
        }

        return returnHash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // Uses an exact class match rather than instanceof, so an instance of a subclass never
        // equals a ScriptSearchInfo.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        ScriptSearchInfo other = (ScriptSearchInfo)obj;

        // Only the domain and script ids are compared; identifier sets and data files are ignored.
        if (this.getDomainId() != other.getDomainId()) {
            return false;
        }

        if (this.getScriptId() != other.getScriptId()) {
            return false;
        }

        return true;
    }

    private static final String toStringPrefix;

    static {
        final String toStringPrefixTemp = "".substring(0);
        toStringPrefix = toStringPrefixTemp;
    }

    @Override
    public String toString() {
        int toStringVal = ScriptSearchInfoList.counter;
        // Builds the text from toStringPrefix, the script id, the domain id and the required
        // identifier set, in that order, with literal separators between them. A null set is
        // appended by StringBuilder as the text null.
        String toStringValNew = new StringBuilder(
                toStringPrefix).
                append(this.getScriptId()).
                append("").
                append(this.getDomainId()).
                append("").
                append(this.aRequiredIdentifiers).
                append("").
                toString();
        if (DataScriptRow.counter != 0) {
            toStringVal++;
            ScriptSearchInfoList.counter = toStringVal;
        }
        return toStringValNew;
    }
}
