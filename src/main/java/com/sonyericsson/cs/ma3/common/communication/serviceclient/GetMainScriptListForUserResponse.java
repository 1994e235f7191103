/*
 * Reply with a final field that holds the matching script list entries as one array.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;

/**
 * The update scripts that match a search.
 */
public class GetMainScriptListForUserResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    private final DataScriptListInfo[] aMainScriptList;

    public GetMainScriptListForUserResponse(final DataScriptListInfo[] mainScriptList) {
        this.aMainScriptList = mainScriptList;
    }

    /**
     * The array is the one given to the constructor, not a copy.
     */
    public DataScriptListInfo[] getMainScriptList() {
        return aMainScriptList;
    }
}
