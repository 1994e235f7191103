/*
 * Immutable description of the files a service item selects, through a table key or a script
 * domain. It also holds a presentation id, the multi-device flag, a script key and version, and a
 * name and version. It only holds values and checks which selectors are present; FileQueries uses
 * the domain to find the files.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;

/**
 * Which files of the local database a service item stands for.
 */
public class FileQuery {

    private final String tableKey;
    private final long presentationId;
    private final DataScriptDomainSecure domain;
    private final boolean multiDevice;
    private final String scriptKey;
    private final long scriptVersion;
    private final String name;
    private final String version;

    public FileQuery(final String tableKey, final long presentationId, final DataScriptDomainSecure domain,
            final boolean multiDevice, final String scriptKey, final long scriptVersion, final String name,
            final String version) {
        this.tableKey = tableKey;
        this.presentationId = presentationId;
        this.domain = domain;
        this.multiDevice = multiDevice;
        this.scriptKey = scriptKey;
        this.scriptVersion = scriptVersion;
        this.name = name;
        this.version = version;
    }

    /**
     * Valid when a table key or a domain is present; a script key alone does not make the query
     * valid.
     */
    public boolean isValid() {
        return tableKey != null || domain != null;
    }

    /**
     * Empty only when table key, domain and script key are all null. A query with only a script
     * key is therefore neither empty nor valid.
     */
    public boolean isEmpty() {
        return tableKey == null && domain == null && scriptKey == null;
    }

    public String getTableKey() {
        return tableKey;
    }

    public long getPresentationId() {
        return presentationId;
    }

    /**
     * True whenever a domain is set, even if a table key is set as well.
     */
    public boolean isScriptDomain() {
        return domain != null;
    }

    public boolean isMultiDevice() {
        return multiDevice;
    }

    public DataScriptDomainSecure getDomain() {
        return domain;
    }

    public String getScriptKey() {
        return scriptKey;
    }

    public long getScriptVersion() {
        return scriptVersion;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
