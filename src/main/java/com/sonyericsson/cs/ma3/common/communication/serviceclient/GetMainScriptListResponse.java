/*
 * Reply with a final field that holds the script list entries for a device as one array.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;

/**
 * The scripts listed for a device.
 */
public class GetMainScriptListResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    private final DataScriptListInfo[] aMainScriptList;

    public GetMainScriptListResponse(final DataScriptListInfo[] mainScriptList) {
        this.aMainScriptList = mainScriptList;
    }

    /**
     * Returns the constructor's array itself, so a change to any element is seen by every holder.
     */
    public DataScriptListInfo[] getMainScriptList() {
        return aMainScriptList;
    }
}
