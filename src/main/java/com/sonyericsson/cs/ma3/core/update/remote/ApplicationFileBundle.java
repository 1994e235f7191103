/*
 * Carries the files of an update together with the raw body and header of the server's answer, as
 * a BundleResult. The getters hand back the very list, array and map given to the constructor,
 * with no copy, so changes made on either side show on the other.
 */
package com.sonyericsson.cs.ma3.core.update.remote;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;

import java.util.List;
import java.util.Map;

/**
 * An update bundle: the wanted application files with the server's description of the update.
 */
public class ApplicationFileBundle implements BundleResult {
    private final List<DataApplicationFile> files;
    private final byte[] body;
    private final Map<String, String> header;

    public ApplicationFileBundle(final List<DataApplicationFile> files, final byte[] body,
            final Map<String, String> header) {
        this.files = files;
        this.body = body;
        this.header = header;
    }

    public List<DataApplicationFile> getFiles() {
        return files;
    }

    public byte[] getBody() {
        return body;
    }

    public Map<String, String> getHeader() {
        return header;
    }
}
