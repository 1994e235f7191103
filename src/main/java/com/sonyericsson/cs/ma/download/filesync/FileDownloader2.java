/*
 * Downloads file content for service file entries while it holds the database read lock.
 * downloadFiles filters the entries through needsDownload and turns the kept ones into requests
 * through a DownloadPlan. It submits those requests to the SyncClient, then lets the plan run the
 * download with progress reporting. needsDownload looks the entry up in the ExtensionStore. When
 * the entry is found, it asks a BlobFileChecker over the local blob repository to verify the
 * content id against the stored size.
 */
package com.sonyericsson.cs.ma.download.filesync;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.WorkUnits;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.download.batch.DownloadPlan;
import com.sonyericsson.cs.ma.download.internal.DownloadMessages;
import com.sonyericsson.cs.ma.download.manager.DownloadException;
import com.sonyericsson.cs.ma.download.manager.DownloadManager;
import com.sonyericsson.cs.ma.download.request.SyncClient;
import com.sonyericsson.cs.ma.fc.core.error.CoreException;
import com.sonyericsson.cs.ma.fc.domain.content.ContentId;
import com.sonyericsson.cs.ma.fc.localdb.BlobRepositories;
import com.sonyericsson.cs.ma.fc.localdb.DbLocks;
import com.sonyericsson.cs.ma.fc.localdb.blob.BlobFileChecker;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma.fc.localdb.extension.ExtensionStore;
import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.request.ServiceRequest;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class FileDownloader2 {

	private final ExtensionStore fileInfo;
	private final DownloadManager listener;
	private final SyncClient manager;
	private final BlobFileChecker blobStore;
	private static LoggerInterface logger;
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
		logger = LoggingHandler.createLogger();
	}

	// Reverses the XOR obfuscation of the string table.
	private static String decode(String encoded) {
		// Uses the same five-position cyclic XOR as SyncErrorReporter, with its own key values.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 22;
				break;
			case 1:
				key = 39;
				break;
			case 2:
				key = 102;
				break;
			case 3:
				key = 73;
				break;
			default:
				key = 61;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	FileDownloader2(SyncClient manager, DownloadManager listener,
	      ExtensionStore fileInfo) {
		this.manager = manager;
		this.listener = listener;
		this.fileInfo = fileInfo;
		LocalBlobRepository repository = BlobRepositories.getRepository();
		blobStore = new BlobFileChecker(repository);
	}

	void downloadFiles(
	      final Collection<DataFileSynchSecure> serviceFiles,
	      final ProgressMonitor progressMonitor)
	      throws CommunicationException, DownloadException, UserCanceledException {
		// The read lock covers the whole filter, submit and download sequence. Releasing it in
		// finally frees it on early return, on cancellation or on any exception.
		final ReentrantReadWriteLock.ReadLock lock = DbLocks.getReadLock();
		lock.lock();

		try {
			progressMonitor.setCancelable(true);
			final List<DataFileSynchSecure> downloadList = new LinkedList<DataFileSynchSecure>();
			// Entries for which needsDownload returns false are kept, including those with no
			// stored file info. Entries it reports true for are skipped.
			for (DataFileSynchSecure serviceFile : serviceFiles) {
				boolean needsDownload = needsDownload(serviceFile);
				if (!needsDownload) {
					downloadList.add(serviceFile);
				}
			}

			// With nothing to fetch, the method logs and returns before any plan is built, and
			// finally still releases the lock.
			if (downloadList.isEmpty()) {
				logger.debug(STRINGS[2]);
				return;
			}

			final DownloadPlan downloadPlan = new DownloadPlan(listener);
			downloadPlan.addFiles(downloadList);
			progressMonitor.setTaskName(DownloadMessages.PreparingDownload);
			// items must hold only ServiceRequest instances, or toArray throws
			// ArrayStoreException.
			final ArrayList items = downloadPlan.getItems();
			final ServiceRequest[] serviceRequests = new ServiceRequest[items.size()];
			items.toArray(serviceRequests);

			String managerName = manager.getClass().getSimpleName();
			String msg = STRINGS[3] + managerName + STRINGS[0]
			      + downloadList.size() + STRINGS[1];
			logger.debug(msg);
			// The requests are handed to the SyncClient before the plan downloads them. The same
			// array and its full length then go to download.
			manager.submitResults(serviceRequests);
			// The plan's total size sets the monitor's remaining work and is passed to download as
			// well.
			long remaining =
			      downloadPlan.getTotalSize();
			progressMonitor.setWorkRemaining(WorkUnits.fromSize(remaining));
			downloadPlan.download(serviceRequests, serviceRequests.length,
			      progressMonitor, remaining, true);
		}
		finally {
			lock.unlock();
		}

	}

	/**
	 * Returns false when the ExtensionStore finds no id for the entry. Otherwise it returns the
	 * BlobFileChecker's result for the content id and stored size. An SQLException is rethrown as
	 * a CoreException that keeps the original as its cause.
	 */
	boolean needsDownload(DataFileSynch serviceFile) throws CoreException {

		try {
			Integer fileId = fileInfo.findFileInfo(serviceFile);
			if (fileId == null) {
				return false;
			}

			long fileSize = fileInfo.getFileSize(serviceFile);
			ContentId contentId = new ContentId(serviceFile.getFileContentInfoId());
			boolean needsDownload = blobStore.verify(contentId, fileSize);
			return needsDownload;
		}
		catch (SQLException e) {
			throw new CoreException(STRINGS[4] + e.getMessage(), e);
		}
	}
}
