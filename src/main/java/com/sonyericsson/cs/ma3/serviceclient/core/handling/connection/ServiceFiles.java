/*
 * Gives service logic its files by name and opens their streams. The constructor wraps every
 * stored record as a DownloadedFile keyed by file name. openStream reads a file's content from the
 * blob repository with its patches applied.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handling.connection;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicParameters;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The downloaded files of a service by their names, their contents read from the blob repository.
 */
class ServiceFiles implements ServiceLogicParameters {

    private final Map<String, TessFile> files = new HashMap<String, TessFile>();
    private final LocalBlobRepository blobs;

    ServiceFiles(final Collection<DataFile> records, final LocalBlobRepository blobs) {
        for (final DataFile record : records) {
            // When two records share a name, only the last one is kept.
            files.put(record.getFileName(), new DownloadedFile(record));
        }
        this.blobs = blobs;
    }

    @Override
    public <T> T getParameter(final Class<T> type, final String name) {
        final TessFile file = files.get(name);
        // An unknown name, or a file that is not of the requested type, returns null rather than
        // throwing.
        return type.isInstance(file) ? type.cast(file) : null;
    }

    @Override
    public InputStream openStream(final TessFile file) throws IOException {
        // Only DownloadedFile instances are accepted; any other TessFile implementation throws
        // ClassCastException.
        return ((DownloadedFile) file).open(blobs);
    }
}
