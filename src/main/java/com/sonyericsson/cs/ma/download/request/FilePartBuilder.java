/*
 * Turns a DistributedFileInfo into a GetFileContent2Response. It builds one DataFilePart per
 * listed file part, using a URL from the injected FileUrlBuilder and that part's own length and
 * checksum. The response itself carries the whole file's length and checksum, and the parts keep
 * the list's iteration order. When DownloadException.errorCount is nonzero, the call also
 * increments the static GetScriptTask.instanceCount, which other classes in this package read.
 */
package com.sonyericsson.cs.ma.download.request;

import com.sonyericsson.cs.ma.download.manager.DownloadException;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileContent2Response;
import com.sonyericsson.cs.ma3.common.data.locator.DistributedFileInfo;
import com.sonyericsson.cs.ma3.common.data.locator.DistributedFilePartInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePart;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.FileUrlBuilder;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*package*/ class FilePartBuilder {

    private final FileUrlBuilder urlBuilder;

    FilePartBuilder(FileUrlBuilder urlBuilder) {
        this.urlBuilder = urlBuilder;
    }

    GetFileContent2Response toFileContent(long fileId, DistributedFileInfo fileInfo) {
        int instanceCount = GetScriptTask.instanceCount;
        long length = fileInfo.getLength();
        long checksum = fileInfo.getChecksum();
        long chunkSize = fileInfo.getChunkSize();
        ArrayList parts = new ArrayList();
        // Part indexes are one-based and offset holds the total part count. For three parts, the
        // URLs are built with indexes 1, 2 and 3, each with offset 3 and the file-wide chunkSize.
        int partIndex = 1;
        List fileParts = fileInfo.getFileParts();
        int offset = fileParts.size();
        Iterator iterator = fileParts.iterator();
        DataFilePart part;
        GetFileContent2Response response;
        while (iterator.hasNext()) {
            DistributedFilePartInfo filePart = (DistributedFilePartInfo) iterator.next();
            long partLength = filePart.getLength();
            long partCheckSum = filePart.getChecksum();
            URL url = this.urlBuilder.buildPartUrl(fileId, chunkSize, partIndex, offset);

            part = new DataFilePart(url, partLength, partCheckSum);
            parts.add(part);
            partIndex++;
        }
        response = new GetFileContent2Response(length, checksum, parts);
        if (DownloadException.errorCount != 0) {
            instanceCount++;
            GetScriptTask.instanceCount = instanceCount;
        }

        return response;
    }
}
