/*
 * Brings the local product catalogue up to date with the server, reporting progress and failing
 * with StatusException.
 */
package com.sonyericsson.cs.ma.fc.core.script;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.status.StatusException;

/**
 * Synchronizes the product catalogue of the local database with the server.
 */
public interface ProductService {

    void synchronize(ProgressMonitor monitor) throws StatusException;
}
