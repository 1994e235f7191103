package com.sonyericsson.cs.ma.download.request;

import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetFileKey;
import com.sonyericsson.cs.ma3.serviceclient.core.request.task.RequestTask;

/**
 * Request file details (including pass) using the get file requests.
 */
public class FileDownloadRequest extends RequestTask {

    private DataFile[] dataFiles;
    private final DataGetFileKey[] fileKeys;

    /**
     * Constructor.
     * @param dataFileSyncs Data Files for which download information is requested.
     */
    public FileDownloadRequest(DataFileSynchSecure[] dataFileSyncs) {
        fileKeys = createFileKeys(dataFileSyncs);
    }

    private static DataGetFileKey[] createFileKeys(final DataFileSynchSecure[] dataFileSecurePasses) {
        final DataGetFileKey[] dataFileKeys = new DataGetFileKey[dataFileSecurePasses.length];
        for (int i = 0; i < dataFileKeys.length; i++) {
            dataFileKeys[i] = new DataGetFileKey(dataFileSecurePasses[i].aFileVersionId,
                    dataFileSecurePasses[i].aSecurePass);
        }
        return dataFileKeys;
    }

    @Override
    public ClientRequest createRequest() {
        return new GetFileRequest(fileKeys);
    }

    public ClientRequest[] createRequests() {
        final GetFileRequest[] requests = new GetFileRequest[fileKeys.length];
        for (int i = 0; i < requests.length; i++) {
            requests[i] = new GetFileRequest(new DataGetFileKey[] {fileKeys[i]});
        }
        return requests;
    }

    @Override
    public String handleResponse(final ServerResponse serverResponse) {
        if (serverResponse instanceof GetFileResponse) {
            final GetFileResponse fileResponse = (GetFileResponse) serverResponse;
            dataFiles = fileResponse.getDataFile();
        } else {
            return handleUnexpectedResponse(serverResponse);
        }
        return null;
    }

    /**
     * Data file contains all information about files that need be downloaded. Like url where the
     * actual download needs to be done, how big the file is and checksums needed after download is
     * finished to ensure actual correct download.
     * @return the dataFiles
     * @throws CommunicationException in case of connection error or similar.
     */
    public DataFile[] getDataFiles() throws CommunicationException {
        checkForError();
        return dataFiles;
    }

    /**
     * @return information about which files to get.
     */
    public DataGetFileKey[] getFileKeys() {
        return fileKeys;
    }
}
