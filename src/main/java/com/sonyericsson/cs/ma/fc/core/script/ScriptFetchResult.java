/*
 * Holds what a script fetch found for a device: the content refresh script, the update script and
 * the update option. ScriptNetworkService reads the update and the option, and treats a REINSTALL
 * option as up to date.
 */
package com.sonyericsson.cs.ma.fc.core.script;

import com.sonyericsson.cs.ma.domain.service.ScriptDescriptor;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOption;

/**
 * The scripts found for a device: its content refresh, its update and the update option.
 */
public class ScriptFetchResult {

    private final ScriptDescriptor contentRefresh;
    private final ScriptDescriptor update;
    private final UpdateOption updateOption;

    public ScriptFetchResult(final ScriptDescriptor contentRefresh, final ScriptDescriptor update,
        final String revision, final UpdateOption updateOption) {
        this.contentRefresh = contentRefresh;
        // Either script may be null here; ScriptNetworkService adds an update item only when
        // getUpdate is not null.
        this.update = update;
        this.updateOption = updateOption;
    }

    public ScriptDescriptor getContentRefresh() {
        return contentRefresh;
    }

    public ScriptDescriptor getUpdate() {
        return update;
    }

    public UpdateOption getUpdateOption() {
        return updateOption;
    }
}
