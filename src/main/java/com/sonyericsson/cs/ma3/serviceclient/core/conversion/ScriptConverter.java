/*
 * Static conversions from service client session data into ScriptDescriptor objects. toFetchResult
 * turns the session's content refresh and update list infos into descriptors and packs them, with
 * the revision and update option, into a ScriptFetchResult. Every descriptor made here is a
 * ScriptDescriptorAdapter around a ScriptInfo, so ScriptDescriptorAdapter.adapt can later recover
 * the local record.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.conversion;

import com.sonyericsson.cs.ma.domain.service.ScriptDescriptor;
import com.sonyericsson.cs.ma.fc.core.script.ScriptFetchResult;
import com.sonyericsson.cs.ma.fc.localdb.ScriptInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.UpdateSessionInfo;

/**
 * Turns the service client's script data into the descriptors of the script service.
 */
public final class ScriptConverter {

    private ScriptConverter() {
    }

    /**
     * @return the scripts of the session, null if there is no session.
     */
    public static ScriptFetchResult toFetchResult(final UpdateSessionInfo session) {
        if (session == null) {
            return null;
        }
        // Either list info may be null; that slot of the result is then a null descriptor while
        // the revision and update option are still copied.
        return new ScriptFetchResult(toDescriptor(session.getContentRefresh()), toDescriptor(session.getUpdate()),
            session.getRevision(), session.getUpdateOption());
    }

    /**
     * @param parent the descriptor the script belongs to, or null
     */
    public static ScriptDescriptor toDescriptor(final ScriptInfo record, final ScriptDescriptor parent) {
        return record == null ? null : new ScriptDescriptorAdapter(record);
    }

    private static ScriptDescriptor toDescriptor(final DataScriptListInfo listInfo) {
        // A null list info gives a null descriptor. Otherwise it is wrapped in a new ScriptInfo
        // first, because the adapter is built only from local records.
        return listInfo == null ? null : toDescriptor(new ScriptInfo(listInfo), null);
    }
}
