/*
 * Backs up the files of service items into an archive file and reopens such an archive later. sync
 * and openResult both return a FetchResult for the archive, and only sync reports progress and can
 * be cancelled by the user.
 */
package com.sonyericsson.cs.ma.fc.core.fetch;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.core.provider.BlobFileProvider;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Backs up and restores the files of service items.
 */
public interface FileFetchAdapter extends BlobFileProvider {

    FetchResult sync(List<ServiceItem> items, File archive, ProgressMonitor monitor)
            throws IOException, UserCanceledException;

    FetchResult openResult(File archive) throws IOException;
}
