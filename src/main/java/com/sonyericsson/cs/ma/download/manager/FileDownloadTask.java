/*
 * Runnable that performs one file transfer on an executor thread and reports its outcome through a
 * DownloadCallback. run calls download on the FileDownloader, measures the resulting file's
 * length, and maps success, IOException or UserCanceledException to a DownloadResult. The callback
 * is invoked from finally once the transfer has been attempted, and only afterwards is finished
 * set. result and finished are volatile, so threads polling isFinished or getResult see what the
 * worker thread wrote.
 */
package com.sonyericsson.cs.ma.download.manager;

import com.sonyericsson.cs.generic.filedownload.FileDownloader;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.domain.content.ContentId;
import com.sonyericsson.cs.ma.fc.domain.content.FileLength;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.io.File;
import java.io.IOException;

class FileDownloadTask implements Runnable
{
    private static final String[] cArray;
    private static LoggerInterface Logger;

    static {
        final String[] encoded = { "", "", "", "", "" };
        cArray = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            cArray[index] = decode(encoded[index]);
        }
        Logger = LoggingHandler.createLogger();
    }

    private final DownloadCallback callback;
    private final FileDownloader downloader;
    /**
     * Set only after the callback returns, so isFinished returning true means onDownloadFinished
     * has already run.
     */
    private volatile boolean finished = false;
    /**
     * Null until run starts, then DOWNLOAD_FAILED_UNKNOWN until one of the branches below sets the
     * final value.
     */
    private volatile DownloadResult result;

    FileDownloadTask(final FileDownloader downloader, final DownloadCallback callback)
    {
        this.downloader = downloader;
        this.callback = callback;
        result = null;
    }

    // Reverses the XOR applied to the string constants
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 40;
                break;
            case 1:
                key = 112;
                break;
            case 2:
                key = 23;
                break;
            case 3:
                key = 80;
                break;
            default:
                key = 31;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    String getDownloadKey()
    {
        return downloader.getDownloadableInfo().getKey();
    }

    boolean isFinished()
    {
        return finished;
    }

    @Override
    public void run()
    {
        // Pre-set so that an unchecked exception from download still reaches the callback in
        // finally with FAILED_UNKNOWN.
        result = DownloadResult.DOWNLOAD_FAILED_UNKNOWN;
        long bytesDownloaded = 0;
        final String fileName = downloader.getDownloadableInfo().getKey();
        final ContentId contentId = ContentId.parse(fileName);

        try {
            downloader.download();
            final File destinationFile = downloader.getDestinationFile();
            // The byte count is the destination file's length on disk after download returns; on
            // every failure path it stays 0.
            bytesDownloaded = new FileLength(destinationFile).getLength();
            result = DownloadResult.DOWNLOAD_SUCCESS;
            Logger.debug(cArray[4] + downloader);
        }
        catch (final IOException ioe) {
            result = DownloadResult.DOWNLOAD_FAILED_UNKNOWN;
            Logger.error(ErrorCodes.EC_A3_03C, cArray[2] + fileName + cArray[0] + ioe.getMessage(), ioe);
        }
        catch (final UserCanceledException uce) {
            // A cancellation is logged at info level and reported as ABORTED rather than as a
            // failure.
            result = DownloadResult.DOWNLOAD_ABORTED;
            Logger.info(cArray[1] + fileName + cArray[3]);
        }
        finally {
            callback.onDownloadFinished(contentId, result, bytesDownloaded);
            finished = true;
        }
    }

    DownloadResult getResult()
    {
        return result;
    }
}
