package com.sonyericsson.cs.ma.fc.localdb.extension;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.status.StatusException;
import com.sonyericsson.cs.ma.fc.domain.status.StatusListener;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.LocalDbContext;

/**
 * Opening and closing of the extension database.
 */
public interface LocalDbStore {

    /**
     * Opens the database of the context, creating or rebuilding it where needed.
     */
    void initialize(LocalDbContext context, ProgressMonitor monitor, StatusListener statusListener)
        throws StatusException;

    /**
     * Closes the database.
     */
    void close() throws StatusException;

    /**
     * @return the context in use.
     */
    LocalDbContext getContext();
}