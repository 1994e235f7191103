/*
 * Receives the outcome and byte count of one finished content download.
 */
package com.sonyericsson.cs.ma.download.manager;

import com.sonyericsson.cs.ma.fc.domain.content.ContentId;

interface DownloadCallback
{
    void onDownloadFinished(ContentId downloadKey, DownloadResult downloadResult, long bytesDownloaded);
}
