package com.sonyericsson.cs.generic.filedownload;

import java.io.File;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;

/**
 * Creates the downloader of a file.
 */
public interface FileDownloaderFactory {

    /** Returns a downloader that fetches the file into the destination, reporting to the monitor. */
    FileDownloader createFileDownloader(DownloadInfo info, File destination, ProgressMonitor monitor);
}
