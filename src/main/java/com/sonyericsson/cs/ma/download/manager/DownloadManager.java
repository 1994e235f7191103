/*
 * Starts content file downloads on a five-thread pool and records their results in local stores.
 * startDownload either attaches a request to a download already in progress for the same content
 * id, found in the registry, or builds a FileDownloader, registers a new FileDownloadTask and
 * submits it. When that task ends, it calls back onDownloadFinished, which removes the registry
 * entry and, on success, writes file records and marks the blob as local. saveLocally and
 * onDownloadFinished are synchronized on the manager and end with notifyAll, so threads waiting on
 * this monitor can recheck state after each change.
 */
package com.sonyericsson.cs.ma.download.manager;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sonyericsson.cs.generic.concurrent.NamedThreadFactory;
import com.sonyericsson.cs.generic.filedownload.DownloadInfo;
import com.sonyericsson.cs.generic.filedownload.FileDownloader;
import com.sonyericsson.cs.generic.filedownload.FileDownloaderFactory;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.domain.content.ContentId;
import com.sonyericsson.cs.ma.fc.localdb.LocalDbStore;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma.fc.localdb.extension.ExtensionStore;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.io.File;
import java.sql.SQLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Guice makes one instance per injector, so all callers share one registry and one thread pool.
 */
@Singleton
public class DownloadManager implements DownloadCallback
{
    /**
     * Log and thread-name texts used by this class, each produced once by decode when the class
     * loads.
     */
    private static final String[] cArray;
    private static LoggerInterface Logger;

    static {
        final String[] encoded = { "", "", "", "", "", "", "" };
        cArray = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            cArray[index] = decode(encoded[index]);
        }
        Logger = LoggingHandler.createLogger();
    }

    /**
     * Fixed pool of five worker threads, so at most five FileDownloadTasks transfer at once and
     * any further ones queue.
     */
    private final ExecutorService executor;
    private final LocalDbStore localFileStore;
    private final LocalBlobRepository blobRepository;
    private final FileDownloaderFactory fileDownloaderFactory;
    private final ExtensionStore extensionStore;
    /**
     * Downloads in flight, keyed by ContentId. An entry lives from register in startDownload until
     * remove in onDownloadFinished, which lets repeated requests for the same content share one
     * transfer.
     */
    private final DownloadRegistry taskRegistry;

    @Inject
    DownloadManager(final LocalBlobRepository blobRepository, final FileDownloaderFactory fileDownloaderFactory,
            final ExtensionStore extensionStore, final LocalDbStore localFileStore)
    {
        this.fileDownloaderFactory = fileDownloaderFactory;
        this.blobRepository = blobRepository;
        this.extensionStore = extensionStore;
        this.localFileStore = localFileStore;

        taskRegistry = new DownloadRegistry();
        executor = Executors.newFixedThreadPool(5, new NamedThreadFactory(cArray[0]));
    }

    // Reverses the XOR applied to the string constants
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // The key repeats every five characters, chosen by the character's index modulo 5;
            // e.g. index 7 gives 7 % 5 = 2, so key 50.
            switch (i % 5) {
            case 0:
                key = 63;
                break;
            case 1:
                key = 36;
                break;
            case 2:
                key = 50;
                break;
            case 3:
                key = 11;
                break;
            default:
                key = 113;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Stores the content as a local blob only when result is DOWNLOAD_SUCCESS; any other result,
     * including null, does nothing.
     */
    void storeIfSuccessful(final ContentId contentId, final DownloadResult result)
    {
        if (DownloadResult.DOWNLOAD_SUCCESS.equals(result)) {
            saveLocally(contentId);
        }
    }

    private synchronized void saveLocally(final ContentId contentId)
    {
        blobRepository.addLocalFile(contentId);
        // Wakes threads waiting on the manager's monitor so they can see the newly added local
        // file.
        notifyAll();
    }

    /**
     * Requests a download of dataFile's content. It runs under the manager's lock, so the registry
     * lookup and registration cannot interleave with another start or with onDownloadFinished.
     */
    public synchronized void startDownload(final DataFile dataFile,
            final DownloadInfo downloadInfo,
            final DownloadTask downloadTask, final boolean isRequired)
    {
        final ContentId contentId = new ContentId(dataFile.getFileContentInfoId());

        // A non-null record means this content is already downloading; the new request joins it
        // instead of fetching the bytes again.
        DownloadRecord downloadRecord = taskRegistry.find(contentId);
        if (downloadRecord != null) {
            final FileDownloadTask downloader = downloadRecord.getDownload();
            // Passes true for a transfer that was already registered, and false for the freshly
            // created one further down.
            downloadTask.addDownload(downloader, true);
            // Recording the file on the shared record makes onDownloadFinished update it too when
            // that download succeeds.
            downloadRecord.addFile(dataFile, isRequired);
            Logger.debug(cArray[4] + contentId + cArray[3]);
        }
        else {
            // Checked only on the new-download path; joining an existing record needs no factory.
            if (fileDownloaderFactory == null) {
                throw new IllegalStateException(cArray[2]);
            }

            // Each new download gets a fresh destination path from the blob repository, and its
            // progress monitor is sized by downloadInfo's expected size.
            final File destinationFile = blobRepository.getNewFilePath(contentId);
            final ProgressMonitor progressMonitor = downloadTask.createMonitor(downloadInfo.getSize());
            final FileDownloader fileDownloader = fileDownloaderFactory.createFileDownloader(downloadInfo,
                    destinationFile, progressMonitor);
            // With no downloader, nothing is registered or submitted, so no callback will ever
            // arrive for this request; the failure result passed on makes storeIfSuccessful store
            // nothing.
            if (fileDownloader == null) {
                Logger.error(ErrorCodes.EC_A3_03A, cArray[6] + contentId);
                storeIfSuccessful(contentId, DownloadResult.DOWNLOAD_FAILED_OPENING_FILE);
                return;
            }

            final FileDownloadTask download = new FileDownloadTask(fileDownloader, this);
            // Registration comes before execute, and the callback is synchronized on this same
            // lock, so even a task that ends at once waits until this method returns and then
            // finds its record.
            downloadRecord = taskRegistry.register(contentId, download, downloadInfo.getSize());
            downloadRecord.addFile(dataFile, isRequired);

            downloadTask.addDownload(download, false);
            Logger.debug(cArray[5] + download.getDownloadKey());
            executor.execute(download);
        }
    }

    @Override
    public synchronized void onDownloadFinished(final ContentId contentId, final DownloadResult downloadResult,
            final long bytesDownloaded)
    {
        // Removing the record first means a later startDownload for this content id starts a new
        // transfer instead of joining a finished one.
        final DownloadRecord downloadRecord = taskRegistry.remove(contentId);
        if (downloadResult == DownloadResult.DOWNLOAD_SUCCESS) {
            // The expected size is the one given at registration, from downloadInfo.getSize(), and
            // it is stored alongside the measured bytesDownloaded.
            final long expectedFileSize = downloadRecord.getSize();

            try {
                // New files go to the extension store, while every file attached to the record,
                // new or joined, gets its range updated in the local DB.
                for (final DataFile dataFile : downloadRecord.getNewFiles()) {
                    extensionStore.addFile(dataFile, expectedFileSize, bytesDownloaded);
                }
                for (final DataFile dataFile : downloadRecord.getAllFiles()) {
                    localFileStore.updateFileRange(dataFile, expectedFileSize, bytesDownloaded);
                }
            }
            catch (final SQLException e) {
                Logger.error(ErrorCodes.EC_A3_041, cArray[1] + e.getMessage(), e);
            }
            blobRepository.addLocalFile(contentId);
        }

        // Runs for every result, including failures and aborts, so waiters wake up whatever the
        // outcome.
        notifyAll();
    }
}
