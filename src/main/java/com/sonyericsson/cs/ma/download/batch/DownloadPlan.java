package com.sonyericsson.cs.ma.download.batch;

import com.sonyericsson.cs.generic.filedownload.DownloadInfo;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.download.manager.DownloadException;
import com.sonyericsson.cs.ma.download.manager.DownloadManager;
import com.sonyericsson.cs.ma.download.manager.DownloadTask;
import com.sonyericsson.cs.ma.download.request.FileContentRequest;
import com.sonyericsson.cs.ma.download.request.FileDownloadRequest;
import com.sonyericsson.cs.ma.fc.localdb.IconSynchResult;
import com.sonyericsson.cs.ma.fc.localdb.SyncReport;
import com.sonyericsson.cs.ma3.app.storage.StorageException;
import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.request.ServiceRequest;
import com.sonyericsson.cs.ma.download.internal.DownloadErrorCodes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Contains a list of download requests and execute them.
 */
public class DownloadPlan {

    private static final LoggerInterface log = LoggingHandler.createLogger();

    /**
     * Encoded message table, decoded once at class load.
     */
    private static final String[] STRINGS;

    static {
        STRINGS = new String[] { decode(""), decode(""), decode("") };
    }

    /**
     * Control flag shared by the download classes; non-zero selects the alternate code paths.
     */
    public static int mode;

    /**
     * The download requests. See also {@link #addFiles}.
     */
    private final ArrayList<ServiceRequest> items;

    /**
     * Sum file content length.
     */
    private long totalSize;

    /**
     * The total number of files.
     */
    private int count;

    private final DownloadManager fileDownloader;

    /**
     * Creates a new download plan instance.
     *
     * @param fileDownloader the file download manager.
     */
    public DownloadPlan(DownloadManager fileDownloader) {
        this.fileDownloader = fileDownloader;
        items = new ArrayList<ServiceRequest>();
        totalSize = 0L;
        count = 0;
    }

    /**
     * Adds scripts for download of files.
     *
     * @param scripts scripts to be downloaded by using the download manager.
     */
    void addScripts(Hashtable<Long, IconSynchResult> scripts) {
        for (Enumeration e = scripts.keys(); e.hasMoreElements();) {
            SyncReport script = (SyncReport)scripts.get(e.nextElement());
            DataFileSynchSecure[] fileDescs = script.getFiles();
            if (fileDescs.length > 0) {
                items.add(new FileDownloadRequest(fileDescs));
                for (DataFileSynchSecure fileDesc : fileDescs) {
                    FileContentRequest contentReq = new FileContentRequest(fileDesc);
                    items.add(contentReq);
                    totalSize += fileDesc.aFileContentLength;
                    count++;
                }
            }
        }
    }

    /**
     * Adds files for download.
     *
     * @param files files to be downloaded by using the download manager.
     */
    public void addFiles(Collection<DataFileSynchSecure> files) {
        if (files.size() > 0) {
            DataFileSynchSecure[] filesArr = files.toArray(new DataFileSynchSecure[0]);
            items.add(new FileDownloadRequest(filesArr));

            for (DataFileSynchSecure fileDesc : files) {
                FileContentRequest contentReq = new FileContentRequest(fileDesc);
                items.add(contentReq);

                totalSize += fileDesc.aFileContentLength;
                count++;
            }
        }
    }

    /**
     * Gets the download requests in this download plan.
     *
     * @return the download requests.
     * @see #addScripts
     * @see #addFiles
     */
    public ArrayList<ServiceRequest> getItems() {
        return items;
    }

    /**
     * Downloads the listed files by using the download manager.
     *
     * @param requests download requests. Each group in the download requests begins
     *            with a {@link FileDownloadRequest}, followed by one or more {@link FileContentRequest}s.
     * @param total the number of requests to process.
     * @param progressMonitor the progress monitor.
     * @param fileSizeToDownload the total byte.
     * @param dryRun <b>true</b> to disable writing to file system and vice versa.
     * @throws DownloadException thrown if an error occurs during downloading.
     * @throws UserCanceledException thrown if the user cancels
     */
    public void download(ServiceRequest[] requests, int total,
            ProgressMonitor progressMonitor, long fileSizeToDownload, boolean dryRun)
            throws StorageException, DownloadException, UserCanceledException, CommunicationException {
        DownloadTask downloadTask = new DownloadTask(progressMonitor, fileSizeToDownload);
        try {
            for (int idx = 0; idx < total;) {
                ServiceRequest request = requests[idx];
                if (request instanceof FileDownloadRequest) {
                    DataFile[] fileDescs = ((FileDownloadRequest)request).getDataFiles();
                    int fileIdx = 0;
                    idx++;
                    request = requests[idx];
                    while (idx < total) {
                        if (request instanceof FileContentRequest) {
                            if (progressMonitor.isCanceled()) {
                                throw new UserCanceledException(STRINGS[1]);
                            }
                            DownloadInfo downloadInfo = ((FileContentRequest)request).getDownloadInfo();
                            fileDownloader.startDownload(fileDescs[fileIdx], downloadInfo,
                                    downloadTask, dryRun);
                            fileIdx++;
                            idx++;
                            if (idx < requests.length) {
                                request = requests[idx];
                            }
                        } else {
                            break;
                        }
                    }
                } else {
                    // An element that does not start a file group is logged and skipped.
                    log.warn(DownloadErrorCodes.EC_A3_126, STRINGS[0]
                            + request.getClass().getSimpleName()
                            + STRINGS[2]);
                    idx++;
                }
            }
            downloadTask.awaitCompletion();
        } finally {
            downloadTask.close();
        }
    }

    /**
     * @return the total file length (sum of files).
     */
    public long getTotalSize() {
        return totalSize;
    }

    /**
     * @return the count of file descriptors.
     */
    public int getCount() {
        return count;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }
}
