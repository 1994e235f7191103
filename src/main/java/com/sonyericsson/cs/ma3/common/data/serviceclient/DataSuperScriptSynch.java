/*
 * Marks a secure script synch as the top of a whole tree; it adds no fields and passes every
 * argument straight to DataScriptSynchSecure.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * The synch of a top script (a service) with its whole tree.
 */
public class DataSuperScriptSynch extends DataScriptSynchSecure {
    private static final long serialVersionUID = 1L;

    public DataSuperScriptSynch(final long scriptId, final long domainId, final long versionNumber,
        final long lastUpdated, final DataScriptSynchResult[] subScripts, final DataFileSynchResult[] files,
        final DataIconSynchResult[] icons, final long securePass) {
        super(scriptId, domainId, versionNumber, lastUpdated, subScripts, files, icons, securePass);
    }
}
