/*
 * Reply that holds the file descriptions in an array passed in through the constructor.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;

/**
 * The asked file descriptions.
 */
public class GetFileResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    private final DataFile[] aFiles;

    public GetFileResponse(final DataFile[] files) {
        this.aFiles = files;
    }

    /**
     * Returns the stored array itself, so callers can change its elements.
     */
    public DataFile[] getDataFile() {
        return aFiles;
    }
}
