/*
 * Holds what a device is offered in one update session: the script lists for content refresh and
 * for update, a revision string and the update option. All four are set once in the constructor
 * and are only read after that. None of them is checked, so any of them may be null.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOption;

/**
 * What the server offers a device: its content-refresh and update scripts, their revision and the update option.
 */
public class UpdateSessionInfo {

    private final DataScriptListInfo contentRefresh;
    private final DataScriptListInfo update;
    private final String revision;
    private final UpdateOption updateOption;

    public UpdateSessionInfo(final DataScriptListInfo contentRefresh, final DataScriptListInfo update,
        final String revision, final UpdateOption updateOption) {
        this.contentRefresh = contentRefresh;
        this.update = update;
        this.revision = revision;
        this.updateOption = updateOption;
    }

    public DataScriptListInfo getContentRefresh() {
        return contentRefresh;
    }

    public DataScriptListInfo getUpdate() {
        return update;
    }

    public String getRevision() {
        return revision;
    }

    public UpdateOption getUpdateOption() {
        return updateOption;
    }
}
