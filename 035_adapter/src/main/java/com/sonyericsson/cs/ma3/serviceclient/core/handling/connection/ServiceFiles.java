package com.sonyericsson.cs.ma3.serviceclient.core.handling.connection;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicParameters;
import com.sonyericsson.cs.ma.tess.api.TessFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * The downloaded files of a service, by name, in the folder they were downloaded to.
 */
public class ServiceFiles implements ServiceLogicParameters {

    private final Map<String, TessFile> files;
    private final File folder;

    public ServiceFiles(final Map<String, TessFile> files, final File folder) {
        this.files = files;
        this.folder = folder;
    }

    Map<String, TessFile> getFiles() {
        return files;
    }

    @Override
    public <T> T getParameter(final Class<T> type, final String name) {
        final Object file = files.get(name);
        return type.isInstance(file) ? type.cast(file) : null;
    }

    @Override
    public InputStream openStream(final TessFile file) throws IOException {
        return new FileInputStream(new File(folder, file.getFileName()));
    }
}
