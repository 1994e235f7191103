/*
 * Pairs a listed update script with the set of identifiers of its revision. Both are fixed at
 * construction, and the set is kept by reference.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;
import java.util.Set;

/**
 * An update script offered to a device, with the identifiers of its revision.
 */
public class DataUpdateScript implements Serializable {
    private static final long serialVersionUID = 1L;

    private final DataScriptListInfo aDataScriptListInfo;
    private final Set<DataIdentifier> aRevisionIdentifiers;

    public DataUpdateScript(final DataScriptListInfo listInfo, final Set<DataIdentifier> revisionIdentifiers) {
        aDataScriptListInfo = listInfo;
        aRevisionIdentifiers = revisionIdentifiers;
    }

    public DataScriptListInfo getDataScriptListInfo() {
        return aDataScriptListInfo;
    }

    public Set<DataIdentifier> getRevisionIdentifiers() {
        return aRevisionIdentifiers;
    }
}
