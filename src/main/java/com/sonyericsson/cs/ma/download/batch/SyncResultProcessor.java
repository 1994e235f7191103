/*
 * Turns an array of synchronization results into local database updates. process() sorts each
 * result into a usable script or an error, then builds a DownloadPlan of file requests. It adds
 * icon requests and one script request after the plan's requests, submits them all to the
 * SyncClient, and downloads the file contents while connected. It then swaps the database read
 * lock for the write lock to store icons, sync scripts and write the script records. getErrors()
 * hands back the errors gathered along the way.
 */
package com.sonyericsson.cs.ma.download.batch;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.download.manager.DownloadException;
import com.sonyericsson.cs.ma.download.manager.DownloadManager;
import com.sonyericsson.cs.ma.download.request.FileContentRequest;
import com.sonyericsson.cs.ma.download.request.GetScriptTask;
import com.sonyericsson.cs.ma.download.request.IconRequest;
import com.sonyericsson.cs.ma.download.request.SyncClient;
import com.sonyericsson.cs.ma.download.internal.DownloadMessages;
import com.sonyericsson.cs.ma.download.sync.IconSynchronizer;
import com.sonyericsson.cs.ma.fc.localdb.DbLocks;
import com.sonyericsson.cs.ma.fc.localdb.IconSynchResult;
import com.sonyericsson.cs.ma.fc.localdb.SyncReport;
import com.sonyericsson.cs.ma.fc.localdb.LocalDbSynchWriter;
import com.sonyericsson.cs.ma3.app.storage.StorageException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.request.ServiceRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.SyncErrorCodes;
import com.sonyericsson.cs.network.connection.ConnectionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Processes synchronization results and downloads the file contents and icons they refer to.
 *
 * @see DownloadPlan
 */
public class SyncResultProcessor {

    private static com.sonyericsson.cs.logging.LoggerInterface log = com.sonyericsson.cs.logging.LoggingHandler
            .createLogger();

    /**
     * Encoded message table, decoded once at class load.
     */
    private static final String[] STRINGS;

    static {
        // Indexes 0 to 8 serve as log and exception message fragments in this class. They are
        // decoded once here by decode.
        STRINGS = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("") };
    }

    /**
     * Processing is completed and no errors were reported.
     */
    public static final int RESULT_DONE = 1;

    /**
     * Errors were reported. The caller can retrieve them by calling {@link #getErrors}.
     */
    public static final int RESULT_RETRY = 3;

    /**
     * Receives the whole combined request array in process before any file content is downloaded.
     */
    private final SyncClient queue;

    private final DownloadManager fileDownloader;

    /**
     * Filled by process and never cleared here, so repeated calls on one instance add up their
     * errors.
     */
    private final ArrayList<DataScriptSynchResult> errors;

    /**
     * Creates a new sync result processor instance.
     *
     * @param queue the sync client that the download requests are submitted to.
     * @param fileDownloader the file download manager.
     */
    public SyncResultProcessor(SyncClient queue,
            DownloadManager fileDownloader) {
        this.queue = queue;
        this.fileDownloader = fileDownloader;
        errors = new ArrayList<DataScriptSynchResult>();
    }

    /**
     * Processes synchronization results. Files referred to by the scripts are downloaded by
     * using the file download manager.
     *
     * @param dataScriptSyncResults an array of synchronization results.
     * @param progressMonitor the progress monitor.
     * @return {@link #RESULT_DONE}, {@link #RESULT_RETRY}.
     * @throws SQLException SQL query is failed.
     * @throws DownloadException thrown if an error occurs during downloading.
     * @throws UserCanceledException thrown if the user pressed the cancel button.
     */
    public int process(final DataScriptSynchResult[] dataScriptSyncResults,
            final ProgressMonitor progressMonitor)
            throws StorageException, SQLException, DownloadException, CommunicationException,
            UserCanceledException {
        // Always overwritten with RESULT_DONE or RESULT_RETRY once every result has been
        // classified.
        int code = 1;

        // A ReentrantReadWriteLock cannot upgrade a read lock to a write lock, so later steps
        // release the read lock before taking the write lock. dbWriteLockObtained records which
        // one finally must release.
        ReentrantReadWriteLock.ReadLock readLock = DbLocks.getReadLock();
        ReentrantReadWriteLock.WriteLock writeLock = DbLocks.getWriteLock();
        readLock.lock();
        boolean dbWriteLockObtained = false;

        try {
            progressMonitor.setCancelable(true);
            // Keyed by script id. A duplicate id replaces the earlier entry here, while records
            // still keeps both super scripts.
            Hashtable<Long, IconSynchResult> scripts = new Hashtable<Long, IconSynchResult>();
            ArrayList records = new ArrayList();

            for (int i = 0; i < dataScriptSyncResults.length; i++) {
                if (progressMonitor.isCanceled()) {
                    throw new UserCanceledException(STRINGS[7]);
                }
                DataScriptSynchResult dataScriptSyncResult = dataScriptSyncResults[i];
                SyncReport script = LocalDbSynchWriter.convertScript(dataScriptSyncResult);
                // A DataScriptSynch adds all of its file and script errors. A DataScriptSynchError
                // adds itself. Any other type of failed result is only logged and adds no error.
                if (script == null || script.hasErrors()) {
                    if (dataScriptSyncResult instanceof DataScriptSynch) {
                        errors.addAll(((DataScriptSynch)dataScriptSyncResult)
                                .getFileAndScriptSynchErrors());
                    } else if (dataScriptSyncResult instanceof DataScriptSynchError) {
                        errors.add(dataScriptSyncResult);
                        if (DownloadPlan.mode != 0) {
                            log.warn(SyncErrorCodes.EC_05_0B5, STRINGS[8]);
                        }
                    } else {
                        log.warn(SyncErrorCodes.EC_05_0B5, STRINGS[8]);
                    }
                } else {
                    // Only scripts without errors reach the download plan and the final database
                    // write.
                    scripts.put(script.getSuperScript().aScriptId, script);
                    records.add(script.getSuperScript());
                }
            }

            if (errors.isEmpty()) {
                code = RESULT_DONE;
            } else {
                code = RESULT_RETRY;
            }

            // The plan appends, for each script with files, one FileDownloadRequest followed by
            // one FileContentRequest per file.
            DownloadPlan plan = new DownloadPlan(fileDownloader);
            plan.addScripts(scripts);

            ArrayList<ServiceRequest> items = plan.getItems();

            final long totalDownloadSize;

            progressMonitor.setTaskName(DownloadMessages.PreparingDownload);

            List<IconRequest> iconRequests = IconSynchronizer
                    .collectIconKeys(scripts);

            GetScriptTask scriptDownloadRequest = ScriptSyncHelper
                    .buildSyncRequest(scripts);

            // The order fixes the offsets used below: plan items come first, then icon requests,
            // then the single script task. For example, two scripts with 3 and 2 files give 7
            // items; with 4 icons, the script task sits at index 11.
            ArrayList<ServiceRequest> downloadRequests = new ArrayList<ServiceRequest>();
            downloadRequests.addAll(items);
            downloadRequests.addAll(iconRequests);
            downloadRequests.add(scriptDownloadRequest);

            if (downloadRequests.size() > 0) {
                log.debug(STRINGS[4] + downloadRequests.size());
                ServiceRequest[] downloadRequestArray = new ServiceRequest[downloadRequests.size()];
                downloadRequests.toArray(downloadRequestArray);

                queue.submitResults(downloadRequestArray);

                // Only the FileContentRequest sizes count, so the progress total covers file bytes
                // alone.
                totalDownloadSize = sumFileSizes(downloadRequestArray);

                progressMonitor.setWorkRemaining(
                        com.sonyericsson.cs.generic.progress.WorkUnits.fromSize(totalDownloadSize));

                // When not connected, the download is skipped but icon storing, script sync and
                // the record write below still run.
                if (ConnectionManager.getInstance().getStatus().isConnected()) {
                    // Passing items.size() limits download to the plan's file groups and leaves
                    // icon and script requests out.
                    plan.download(downloadRequestArray, items.size(), progressMonitor,
                            totalDownloadSize, false);
                    if (DownloadPlan.mode != 0) {
                        log.warn(SyncErrorCodes.EC_05_0B7, STRINGS[5]);
                    }
                } else {
                    log.warn(SyncErrorCodes.EC_05_0B7, STRINGS[5]);
                }

                // Releasing the read lock before locking for write avoids the deadlock a
                // same-thread upgrade attempt would cause.
                readLock.unlock();
                writeLock.lock();
                dbWriteLockObtained = true;

                IconSynchronizer.storeIcons(iconRequests);
                // The offset items.size() + iconRequests.size() points at the script task, which
                // was added last.
                ScriptSyncHelper.syncScripts(downloadRequestArray, items.size() + iconRequests.size(),
                        progressMonitor);
            }

            log.debug(STRINGS[3] + records.size() + STRINGS[6]);

            // Covers the path where the download block did not already switch locks, so the record
            // write always runs under the write lock.
            if (!dbWriteLockObtained) {
                readLock.unlock();
                writeLock.lock();
                dbWriteLockObtained = true;
            }
            LocalDbSynchWriter.synchScripts(records);
        } finally {
            // Unlocks whichever lock the try block holds at exit, including when an exception
            // leaves it part way.
            if (dbWriteLockObtained) {
                writeLock.unlock();
                if (DownloadPlan.mode != 0) {
                    readLock.unlock();
                }
            } else {
                readLock.unlock();
            }
        }
        return code;
    }

    /**
     * Sums file sizes in the given download requests.
     *
     * @param downloadRequests file download requests.
     * @return sum file sizes in the given download requests.
     */
    private static long sumFileSizes(ServiceRequest[] downloadRequests) {
        // Walks the array once. It counts script and icon requests only for the debug log and sums
        // download sizes from FileContentRequest entries alone.
        long totalDownloadSize = 0;
        int scdSize = 0; // Script requests.
        int imageSize = 0; // Icon requests.
        int fileCount = 0;

        for (ServiceRequest downloadRequest : downloadRequests) {
            if (downloadRequest instanceof GetScriptTask) {
                scdSize++;
            }
            if (downloadRequest instanceof IconRequest) {
                imageSize++;
            }
            if (downloadRequest instanceof FileContentRequest) {
                fileCount++;
                totalDownloadSize += ((FileContentRequest)downloadRequest).getDownloadInfo()
                        .getSize();
            }
        }
        log.debug(STRINGS[0] + scdSize + STRINGS[1] + imageSize + STRINGS[2]
                + totalDownloadSize);

        return totalDownloadSize;
    }

    /**
     * @return the errors.
     */
    public DataScriptSynchError[] getErrors() {
        // Copies into a fresh array sized to the current error count, so callers get a separate
        // array on each call.
        DataScriptSynchError[] array = new DataScriptSynchError[errors.size()];
        errors.toArray(array);
        return array;
    }

    /**
     * XORs each character with a key that repeats every five positions, then interns the result.
     * Applying the same keys twice restores the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }
}
