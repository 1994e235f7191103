/*
 * Tracks the file downloads started for one user-visible task and blocks until all of them finish.
 * Downloads flagged to wait on also go into blockingDownloads, which decides whether the task name
 * shows a waiting note. awaitCompletion polls the list and passes each finished download to
 * handleResult. handleResult keeps the first real failure or a cancellation, which awaitCompletion
 * throws once the list is empty. Per-file monitors from createMonitor feed work back through
 * reportWork and the shared ProgressTracker, whose timer is stopped on completion or close.
 */
package com.sonyericsson.cs.ma.download.manager;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.SizeFormatter;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.generic.progress.WorkUnits;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.download.internal.DownloadMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class DownloadTask {

    /**
     * Logging instance.
     */
    private static final LoggerInterface logger = LoggingHandler.createLogger();

    private final List<FileDownloadTask> downloads;
    private final Set<FileDownloadTask> blockingDownloads;
    private final String taskTitle;
    private final ProgressMonitor monitor;
    private final ProgressTracker progressTracker;
    /**
     * Holds the first non-abort failure; later results never replace it.
     */
    private DownloadException failure;
    private UserCanceledException cancellation;

    /**
     * Creates a new DownloadTask.
     *
     * @param monitor
     *            The progress monitor.
     * @param size
     *            The total download size.
     */
    public DownloadTask(final ProgressMonitor monitor, final long size) {
        this.monitor = monitor;

        downloads = new Vector<FileDownloadTask>();
        blockingDownloads = new HashSet<FileDownloadTask>();
        String formattedSize = SizeFormatter.format(size);
        taskTitle = MessageFormat.format(DownloadMessages.Downloading, formattedSize);
        // The byte size is turned into work units, which become the tracker's total.
        int taskSize = WorkUnits.fromSize(size);
        progressTracker = new ProgressTracker(taskSize, monitor);
    }

    ProgressMonitor createMonitor(final long size) {
        return new TaskProgressMonitor(this, size);
    }

    void addDownload(final FileDownloadTask download, final boolean waitOnDownload) {
        if (waitOnDownload) {
            blockingDownloads.add(download);
        }
        downloads.add(download);
    }

    void handleResult(final FileDownloadTask task) {
        DownloadResult result = task.getResult();
        if (result != DownloadResult.DOWNLOAD_SUCCESS) {
            logger.warn(
                ErrorCodes.EC_A3_039,
                new StringBuilder("").append(
                    task.getDownloadKey())
                    .append("")
                    .append(result).toString());
            // An abort, or any further failure once one is stored, sets a cancellation instead of
            // overwriting the first failure.
            if (result != DownloadResult.DOWNLOAD_ABORTED && failure == null) {
                failure = new DownloadException(new StringBuilder(
                    "")
                    .append(result).toString(), task.getDownloadKey());
            } else {
                cancellation = new UserCanceledException("");
            }
        }
    }

    void updateTaskName() {
        String taskName = taskTitle;
        if (!blockingDownloads.isEmpty()) {
            taskName =
                new StringBuilder(taskName).append(" ").append(DownloadMessages.WaitingOnDownload).toString();
        }
        monitor.setTaskName(taskName);
    }

    public void awaitCompletion() throws UserCanceledException, DownloadException {
        updateTaskName();
        List<FileDownloadTask> completed = new ArrayList<FileDownloadTask>();
        try {
            // Polls rather than waits: each pass collects finished downloads first and removes
            // them in a second loop, so the list is not changed while it is being iterated.
            while (!downloads.isEmpty()) {
                for (FileDownloadTask finished : downloads) {
                    if (finished.isFinished()) {
                        completed.add(finished);
                    }
                }
                for (FileDownloadTask toRemove : completed) {
                    downloads.remove(toRemove);
                    blockingDownloads.remove(toRemove);
                    handleResult(toRemove);
                }

                // The name is refreshed only when something finished, since a finish may have
                // emptied blockingDownloads.
                if (!completed.isEmpty()) {
                    updateTaskName();
                    completed.clear();
                }

                // Sleeps 150 ms between passes; an interrupt only cuts one sleep short and polling
                // goes on.
                try {
                    Thread.sleep(150);
                } catch (InterruptedException exception) {
                    // keep polling until all downloads are done
                }
            }

            // A failure wins over a cancellation when both were recorded.
            if (failure != null) {
                throw failure;
            } else if (cancellation != null) {
                throw cancellation;
            }
        } finally {
            // Runs on every exit, including the throws above, so the tracker's scheduler is shut
            // down.
            progressTracker.stopTimer();
        }
    }

    public void close() {
        progressTracker.stopTimer();
    }

    /**
     * Synchronized so calls from different per-file monitors reach the parent monitor one at a
     * time.
     */
    synchronized void reportWork(final int amount) {
        monitor.worked(amount);
    }

    /**
     * These static accessors let TaskProgressMonitor reach this task's private state.
     */
    static ProgressTracker getProgressTracker(final DownloadTask task) {
        return task.progressTracker;
    }

    static ProgressMonitor getMonitor(final DownloadTask task) {
        return task.monitor;
    }

    static UserCanceledException getCancellation(final DownloadTask task) {
        return task.cancellation;
    }
}
