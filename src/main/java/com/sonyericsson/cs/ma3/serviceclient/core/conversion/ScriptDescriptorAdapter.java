/*
 * ScriptDescriptor that copies service, script name and client description from a local ScriptInfo
 * into the superclass and keeps the record itself for later lookup.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.conversion;

import com.sonyericsson.cs.ma.domain.service.ScriptDescriptor;
import com.sonyericsson.cs.ma.fc.localdb.ScriptInfo;

/**
 * A script descriptor made from a script of the local database, which it keeps.
 */
public class ScriptDescriptorAdapter extends ScriptDescriptor {

    private final ScriptInfo localRecord;

    /**
     * Package-private, so within this package only ScriptConverter creates adapters. A null record
     * throws NullPointerException at the first getter call.
     */
    ScriptDescriptorAdapter(final ScriptInfo localRecord) {
        super(localRecord.getService(), localRecord.getScriptName(), localRecord.getClientDescription());
        this.localRecord = localRecord;
    }

    /**
     * @return the adapter of a descriptor that {@link ScriptConverter} made.
     */
    public static ScriptDescriptorAdapter adapt(final ScriptDescriptor descriptor) {
        // Unchecked cast: a descriptor of any other class throws ClassCastException, while null is
        // returned as null.
        return (ScriptDescriptorAdapter) descriptor;
    }

    public ScriptInfo getLocalRecord() {
        return localRecord;
    }
}
