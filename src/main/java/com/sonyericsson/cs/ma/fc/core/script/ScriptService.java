/*
 * Works with the script service of the download. fetchScripts gets a device's scripts and update
 * option for its identifiers, listScripts and listUpdates search by identifiers or by a ranged
 * query, and installScript and downloadScript fetch a script while reporting progress.
 */
package com.sonyericsson.cs.ma.fc.core.script;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.domain.service.ScriptDescriptor;
import com.sonyericsson.cs.ma.fc.core.exception.ScriptServiceException;
import com.sonyericsson.cs.ma.fc.domain.errors.ScriptDownloadException;

import java.util.Collection;
import java.util.List;

/**
 * Finds, lists and downloads the scripts (services) of a device.
 */
public interface ScriptService {

    /**
     * ScriptNetworkService passes its refresh flag as forceRefetch and treats a null result as no
     * update found.
     */
    ScriptFetchResult fetchScripts(Collection<Identifier> identifiers, boolean forceRefetch)
        throws ScriptServiceException;

    List<ScriptDescriptor> listScripts(Collection<Identifier> identifiers) throws ScriptServiceException;

    List<ScriptDescriptor> listUpdates(UpdateQuery query) throws ScriptServiceException;

    void installScript(InstallRequest request, ProgressMonitor monitor)
        throws UserCanceledException, ScriptDownloadException;

    ScriptDescriptor downloadScript(ScriptDescriptor script, ProgressMonitor monitor)
        throws UserCanceledException, ScriptDownloadException;
}
