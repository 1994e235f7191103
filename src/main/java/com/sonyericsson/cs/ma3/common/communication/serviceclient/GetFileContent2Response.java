/*
 * Reply with final fields that describes a file content: its total length, a checksum value and
 * the list of parts it is split into.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePart;
import java.util.List;

/**
 * The length, checksum and parts of a file content.
 */
public class GetFileContent2Response extends ServerResponse {
    private static final long serialVersionUID = 1L;

    private final long aContentLength;
    private final long aChecksumValue;
    private final List<DataFilePart> aFileParts;

    public GetFileContent2Response(final long contentLength, final long checksumValue, final List<DataFilePart> fileParts) {
        this.aContentLength = contentLength;
        this.aChecksumValue = checksumValue;
        // The list is kept by reference, so changes the caller makes to it afterwards show in
        // getFileParts.
        this.aFileParts = fileParts;
    }

    public long getChecksumValue() {
        return aChecksumValue;
    }

    public List<DataFilePart> getFileParts() {
        return aFileParts;
    }
}
