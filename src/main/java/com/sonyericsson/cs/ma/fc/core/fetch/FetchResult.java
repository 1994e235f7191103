/*
 * An archive of backed-up files gives the selection sets it holds and their total size, and fetch
 * works on a chosen list of sets under a progress monitor, where a user cancellation can end it.
 */
package com.sonyericsson.cs.ma.fc.core.fetch;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.fc.core.api.SelectionSet;

import java.io.IOException;
import java.util.List;

/**
 * An archive of backed up files.
 */
public interface FetchResult {

    void fetch(List<SelectionSet> sets, ProgressMonitor monitor) throws UserCanceledException, IOException;

    List<SelectionSet> getFiles();

    long getTotalSize();
}
