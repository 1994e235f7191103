/*
 * Wraps one downloaded file record for service logic. Name, size, version and id come straight
 * from the record, and the properties are copied at construction. Byte patches are kept in memory
 * until ServiceFiles calls open with the blob repository.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handling.connection;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.ma.fc.domain.content.ContentId;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A downloaded file of a service, as its record describes it; its content is the blob of its content id. A
 * modification writes its value as four bytes, most significant first, at its offset of the content that is read.
 */
class DownloadedFile implements TessFile {

    private final DataFile record;
    /**
     * A linked map keeps the record's property order. A later property with the same category name
     * replaces the earlier value.
     */
    private final Map<String, String> properties = new LinkedHashMap<String, String>();
    /**
     * Maps offset to value. A second modifyData at the same offset replaces the first. Because the
     * map is unordered, overlapping patches are applied in no fixed order.
     */
    private final Map<Long, Long> modifications = new HashMap<Long, Long>();

    DownloadedFile(final DataFile record) {
        this.record = record;
        for (final DataFileProperty property : record.getFileProperties()) {
            properties.put(property.getFilePropertyCategoryName(), property.getFilePropertyValue());
        }
    }

    /**
     * @return the content of the file in the repository, with the modifications applied
     */
    InputStream open(final LocalBlobRepository blobs) throws IOException {
        final File content = blobs.getFile(new ContentId(record.getFileContentInfoId()));
        // Without patches, the blob file is streamed directly and never read into memory.
        if (modifications.isEmpty()) {
            return new FileInputStream(content);
        }
        // With patches, the whole file is loaded, so its size must fit in one byte array.
        final byte[] data = Files.readAllBytes(content.toPath());
        for (final Map.Entry<Long, Long> modification : modifications.entrySet()) {
            // Writes the low 32 bits of the value at the offset: value 258 at offset 10 sets bytes
            // 10 to 13 to 00 00 01 02. An offset less than four bytes from the end throws
            // IndexOutOfBoundsException.
            System.arraycopy(ByteUtils.intToBytes(modification.getValue().intValue(), 4, false), 0, data,
                    modification.getKey().intValue(), 4);
        }
        return new ByteArrayInputStream(data);
    }

    @Override
    public long getFileSize() {
        return record.getFileContentLength();
    }

    @Override
    public String getFileName() {
        return record.getFileName();
    }

    @Override
    public String getVersion() {
        return record.getFileVersionName();
    }

    @Override
    public Map<String, String> getProperties() {
        return Collections.unmodifiableMap(properties);
    }

    @Override
    public String getProperty(final String name) {
        return properties.get(name);
    }

    @Override
    public void modifyData(final long offset, final long value) {
        modifications.put(Long.valueOf(offset), Long.valueOf(value));
    }

    @Override
    public void removeModifyDataContent() {
        modifications.clear();
    }

    @Override
    public long getId() {
        return record.getFileId();
    }
}
