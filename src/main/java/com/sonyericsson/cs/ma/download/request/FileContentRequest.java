package com.sonyericsson.cs.ma.download.request;

import com.sonyericsson.cs.generic.filedownload.FileDownload;
import com.sonyericsson.cs.generic.filedownload.FileDownloadPart;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileContent2Request;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileContent2Response;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileKeys;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePart;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.serviceclient.core.request.task.RequestTask;

import java.net.URL;

/**
 * Class for fetching content file.
 */
public class FileContentRequest extends RequestTask {

    private final GetFileContent2Request request;
    private final String contentKey;
    private FileDownload downloadInfo;
    private final long fileVersionId;
    private final long fileLastUpdated;
    private final long fileVersionLastUpdated;

    /**
     * Constructor.
     * @param dataFileSync
     *            stuff related to keys and names of downloaded files.
     */
    public FileContentRequest(final DataFileSynchSecure dataFileSync) {
        this.fileVersionId = dataFileSync.aFileVersionId;
        this.fileLastUpdated = dataFileSync.aFileLastUpdated;
        this.fileVersionLastUpdated = dataFileSync.aFileVersionLastUpdated;
        this.request = new GetFileContent2Request(fileVersionId, fileLastUpdated, fileVersionLastUpdated,
                dataFileSync.aSecurePass);
        this.contentKey = DataFileKeys.createKey(dataFileSync);
    }

    /**
     * Called by service client to get the request for the file content.
     */
    @Override
    public ClientRequest createRequest() {
        return request;
    }

    /**
     * Get the file version id related to the file version data.
     * @return File version id.
     */
    public long getFileVersionId() {
        return fileVersionId;
    }

    /**
     * Convert the information about the parts and convert the data to a format
     * that the service client can understand.
     * @param dataFilePart
     *            the part to be downloaded.
     * @return the information needed to be able to download this part.
     */
    static FileDownloadPart toDownloadPart(final DataFilePart dataFilePart) {
        final URL url = dataFilePart.getUrlToFileContent();
        final long contentLength = dataFilePart.getContentLength();
        final long checksum = dataFilePart.getChecksumValue();
        return new FileDownloadPart(url, contentLength, checksum);
    }

    /**
     * Called by service client to handle content file
     * response from the request from the download service.
     * @param response response from the server
     * @return null on success, error code otherwise.
     */
    @Override
    public String handleResponse(final ServerResponse response) {
        if (response instanceof GetFileContent2Response) {
            handleContentResponse((GetFileContent2Response) response);
        } else {
            return handleUnexpectedResponse(response);
        }
        return null;
    }

    /**
     * Set the part array according to the data in the response.
     * @param contentResponse result from the server.
     */
    void handleContentResponse(final GetFileContent2Response contentResponse) {
        final long checksum = contentResponse.getChecksumValue();
        downloadInfo = new FileDownload(contentKey, checksum);
        for (final Object part : contentResponse.getFileParts()) {
            final FileDownloadPart downloadPart = toDownloadPart((DataFilePart) part);
            downloadInfo.addPart(downloadPart);
        }
    }

    /**
     * Get the data collected from the server about the request.
     * @return the downloadInfo
     */
    public FileDownload getDownloadInfo() {
        return downloadInfo;
    }

}
