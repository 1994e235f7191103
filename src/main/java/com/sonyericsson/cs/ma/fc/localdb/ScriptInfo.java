package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;

/**
 * Database script reference.
 */
public class ScriptInfo {

    private final static String[] TEXTS = {
            decode(""), decode(""), decode(""), decode("")
    };

    private final boolean secure; // true when the domain key carries the security pass
    private final DataScript script;
    private final DataScriptListInfo listInfo;
    private final ServiceIdentity service;
    private final DataScriptDomainId domainKey;
    private int sequence;
    private boolean tessService;
    private boolean installed;

    /**
     * For sequence aware services.
     *
     * @param script
     *            The script.
     * @param sequence
     *            The sequence of the script.
     */
    public ScriptInfo(final DataScript script, final int sequence) {
        this.secure = false;
        this.script = script;
        this.sequence = sequence;
        this.domainKey = new DataScriptDomainId(script.getScriptId(), script.getDomainId());
        this.listInfo = null;
        this.service = new ServiceIdentity(script.getScriptId(), script.getDomainId());
    }

    /**
     * For not-sequence-aware services.
     *
     * @param listInfo
     *            The script list info.
     */
    public ScriptInfo(final DataScriptListInfo listInfo) {
        this(listInfo, true);
    }

    /**
     * For scripts known only by their script and domain id.
     */
    public ScriptInfo(final DataScriptDomainId domainId, final boolean secure) {
        this(createListInfo(domainId, secure), false);
    }

    /**
     * Common for both constructors above.
     *
     * @param listInfo
     *            Not null.
     * @param secure
     *            True to build the domain key with the security pass.
     */
    ScriptInfo(final DataScriptListInfo listInfo, final boolean secure) {
        this.secure = secure;
        this.tessService = listInfo.aIsTessService;
        this.script = null;
        this.listInfo = listInfo;
        if (this.secure) {
            this.domainKey = new DataScriptDomainSecure(listInfo.aScriptId, listInfo.aDomainId,
                    listInfo.aSecurityPass);
        } else {
            this.domainKey = new DataScriptDomainId(listInfo.aScriptId, listInfo.aDomainId);
        }
        this.service = new ServiceIdentity(listInfo.aScriptId, listInfo.aDomainId);
    }

    // Stored texts are kept XOR-encoded with a five-value key.
    private static String decode(final String text) {
        final int[] key = { 11, 94, 63, 125, 20 };
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    static DataScriptListInfo createListInfo(final DataScriptDomainId domainId, final boolean secure) {
        return new DataScriptListInfo(
                domainId.getScriptId(),
                domainId.getDomainId(),
                null,
                null,
                domainId.getScriptId(),
                null,
                null,
                false,
                false,
                null,
                new DataIdentifier[0],
                0L,
                0L,
                0L,
                secure);
    }

    /**
     * Set the identifiers for this user script.
     *
     * @param identifiers
     *            The list of identifiers for this script.
     */
    public void setIdentifiers(final DataIdentifier[] identifiers) {
        if (this.listInfo != null) {
            this.listInfo.aIdentifiers = identifiers;
        } else {
            this.script.aIdentifiers = identifiers;
        }
    }

    /**
     * is this a Tess type of service ?
     */
    public boolean isTessService() {
        return this.tessService;
    }

    public void setTessService(final boolean tessService) {
        this.tessService = tessService;
    }

    public boolean isSecure() {
        return this.secure;
    }

    public DataScript getScript() {
        return this.script;
    }

    public DataScriptListInfo getListInfo() {
        return this.listInfo;
    }

    public int getSequence() {
        return this.sequence;
    }

    public String getClientDescription() {
        if (this.listInfo != null) {
            return this.listInfo.aClientDescription;
        }
        return this.script.getClientDescription();
    }

    public ServiceIdentity getService() {
        return this.service;
    }

    public long getDomainId() {
        return this.domainKey.getDomainId();
    }

    public String getDomainName() {
        if (this.listInfo != null) {
            return this.listInfo.aDomainName;
        }
        return this.script.getDomainName();
    }

    public DataIdentifier[] getIdentifiers() {
        if (this.listInfo != null) {
            return this.listInfo.aIdentifiers;
        }
        return this.script.aIdentifiers;
    }

    public boolean isTestScript() {
        if (this.listInfo != null) {
            return this.listInfo.aIsTestScript;
        }
        return this.script.isTestScript();
    }

    public boolean isOnlineOnly() {
        if (this.listInfo != null) {
            return this.listInfo.aOnlineOnly;
        }
        return this.script.isOnlineOnly();
    }

    public long getScriptId() {
        return this.domainKey.getScriptId();
    }

    public long getScriptLastUpdated() {
        if (this.script != null) {
            return this.script.getScriptLastUpdated();
        }
        return -1;
    }

    public String getScriptName() {
        if (this.listInfo != null) {
            return this.listInfo.aScriptName;
        }
        return this.script.getScriptName();
    }

    public DataScriptRow[] getScriptRows() {
        if (this.script != null) {
            return this.script.aScriptRows;
        } else {
            throw new RuntimeException(TEXTS[3]);
        }
    }

    public long getSecurityPass() {
        if (this.listInfo != null) {
            return this.listInfo.aSecurityPass;
        }
        throw new RuntimeException(TEXTS[0]);
    }

    public String getServiceName() {
        if (this.listInfo != null) {
            return this.listInfo.aServiceName;
        }
        return this.script.getServiceName();
    }

    public long getVersionNumber() {
        if (this.script != null) {
            return this.script.getVersionNumber();
        } else {
            throw new RuntimeException(TEXTS[1]);
        }
    }

    public DataScriptDomainId getDomainKey() {
        return this.domainKey;
    }

    public long getServiceLastModifiedDate() {
        if (this.listInfo != null) {
            return this.listInfo.aLastModifiedDate;
        }
        return this.script.getServiceLastModifiedDate();
    }

    /**
     * @return true if the script is found in the database by its key, version and date rather than by its row id.
     */
    public boolean isKeyBased() {
        return this.script != null && this.sequence <= 0;
    }

    public ServiceIdentity getScriptKey() {
        return this.service;
    }

    public long getVersion() {
        return getVersionNumber();
    }

    public long getLastUpdated() {
        return getScriptLastUpdated();
    }

    /**
     * @return the database row id of the script.
     */
    public int getLocalId() {
        return this.sequence;
    }

    /**
     * @return the name the presentations of the script's files are shown under.
     */
    public String getOwner() {
        return getScriptName();
    }

    /**
     * @return true if the script is a local (TESS) service, which is put together on this machine.
     */
    public boolean isLocal() {
        return isTessService();
    }

    public void setInstalled(final boolean installed) {
        this.installed = installed;
    }

    /**
     * @return true if the script was loaded from the database or installed.
     */
    public boolean isDownloaded() {
        return this.installed || this.script != null;
    }

    /**
     * @return the version of the service: the date it was last modified.
     */
    public long getServiceVersion() {
        return getServiceLastModifiedDate();
    }

    @Override
    public String toString() {
        return getScriptId() + TEXTS[2] + getScriptName() + TEXTS[2] + getClientDescription();
    }

}
