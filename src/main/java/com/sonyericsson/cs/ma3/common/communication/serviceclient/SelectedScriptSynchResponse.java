/*
 * Reply carrying the synch results of the selected scripts as one array.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;

/**
 * The synch state of the selected scripts.
 */
public class SelectedScriptSynchResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    private final DataScriptSynchResult[] aSynchScripts;

    public SelectedScriptSynchResponse(final DataScriptSynchResult[] synchScripts) {
        this.aSynchScripts = synchScripts;
    }

    /**
     * Returns the array given to the constructor, so a change to any element by one holder is seen
     * by all.
     */
    public DataScriptSynchResult[] getSynchScripts() {
        return aSynchScripts;
    }
}
