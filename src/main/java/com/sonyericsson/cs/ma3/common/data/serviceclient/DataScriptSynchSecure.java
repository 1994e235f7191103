/*
 * Extends a script synch with the pass needed to fetch the script. All the other fields are passed
 * unchanged to the DataScriptSynch constructor.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * A script synch with the pass that allows fetching the script.
 */
public class DataScriptSynchSecure extends DataScriptSynch {
    private static final long serialVersionUID = 1L;

    public long aSecurePass;

    public DataScriptSynchSecure(final long scriptId, final long domainId, final long versionNumber,
        final long lastUpdated, final DataScriptSynchResult[] subScripts, final DataFileSynchResult[] files,
        final DataIconSynchResult[] icons, final long securePass) {
        super(scriptId, domainId, versionNumber, lastUpdated, subScripts, files, icons);
        aSecurePass = securePass;
    }
}
