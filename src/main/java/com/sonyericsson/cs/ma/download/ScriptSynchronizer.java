/*
 * Synchronizes one script either locally or against the remote service. While the flow flag is
 * zero, synchronize sends local scripts through createLocalScript, which runs a FileSynchronizer
 * and then builds a new installed ScriptInfo from the script's own fields; all other scripts go to
 * synchronizeRemote, which asks the SyncClient for one result, lets SyncResultProcessor process it
 * and reloads the script from ScriptStore. Failures come back as ScriptDownloadException or
 * ScriptSynchException with text from a static string table filled once at class load.
 * DownloadScriptService builds a new instance for every download.
 */
package com.sonyericsson.cs.ma.download;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma.download.filesync.FileSynchronizer;
import com.sonyericsson.cs.ma.download.request.SyncClient;
import com.sonyericsson.cs.ma.download.manager.DownloadException;
import com.sonyericsson.cs.ma.download.manager.DownloadManager;
import com.sonyericsson.cs.ma.download.batch.SyncErrorReporter;
import com.sonyericsson.cs.ma.download.batch.SyncResultProcessor;
import com.sonyericsson.cs.ma.fc.core.synch.ScriptSynchException;
import com.sonyericsson.cs.ma.fc.domain.errors.ScriptDownloadException;
import com.sonyericsson.cs.ma.fc.domain.errors.ScriptFileException;
import com.sonyericsson.cs.ma.fc.localdb.ScriptLoadException;
import com.sonyericsson.cs.ma.fc.localdb.ScriptInfo;
import com.sonyericsson.cs.ma.fc.localdb.ScriptStore;
import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;

import java.sql.SQLException;

class ScriptSynchronizer {

    /**
     * Used for both the remote synchronize call and the file and result processors.
     */
    private final SyncClient remoteService;
    private final DataIdentifier[] identifiers;
    /**
     * Handed unchanged to FileSynchronizer and SyncResultProcessor.
     */
    private final DownloadManager synchFactory;

    /**
     * Varargs, so DownloadScriptService's array field is passed as the array itself; a null field
     * stays null.
     */
    ScriptSynchronizer(final SyncClient remoteService, final DownloadManager synchFactory,
                       final DataIdentifier... identifiers) {
        this.remoteService = remoteService;
        this.synchFactory = synchFactory;
        // An empty array is stored as null unless the flow flag is set
        if ((identifiers == null || identifiers.length == 0) && DownloadInjectorHolder.logicFrom == 0) {
            this.identifiers = null;
        } else {
            this.identifiers = identifiers;
        }
    }

    ScriptInfo synchronize(final ScriptInfo script, final ProgressMonitor monitor)
            throws ScriptFileException, ScriptDownloadException, CommunicationException, DownloadException, UserCanceledException {
        // Local scripts have their files synchronized and are rebuilt locally instead of being
        // sent to the server.
        if (script.isLocal()) {
            final ScriptInfo createLocalScript = createLocalScript(script, monitor);
            if (DownloadInjectorHolder.logicFrom == 0) {
                return createLocalScript;
            }
        }
        // Remote scripts always reach this call, and with a nonzero flag local ones do as well.
        return synchronizeRemote(script, monitor);
    }

    ScriptInfo createLocalScript(final ScriptInfo script, final ProgressMonitor monitor)
            throws ScriptFileException, ScriptDownloadException, CommunicationException, DownloadException, UserCanceledException {
        int logicFrom = DownloadInjectorHolder.logicFrom;
        final FileSynchronizer fileSynchronizer =
                new FileSynchronizer(remoteService, synchFactory);
        // The files are synchronized first; if this throws, no descriptor is built.
        fileSynchronizer.synchronize(script, monitor);

        final ServiceIdentity identity =
                script.getService();
        // Copies identity, names, description, online-only and test flags, identifiers and service
        // date from the script, with zero and null in the remaining positions.
        final DataScript si =
                new DataScript(identity.getScriptId(), identity.getDomainId(), script.getScriptName(),
                        script.getClientDescription(), script.isOnlineOnly(), 0, 0L, null,
                        script.getIdentifiers(), 0L, script.getDomainName(), script.getServiceName(),
                        script.isTestScript(), script.getServiceLastModifiedDate());

        // The rebuilt record is marked installed before it is returned.
        final ScriptInfo desc = new ScriptInfo(si, 0);
        desc.setInstalled(true);

        if (DownloadException.errorCount != 0) {
            logicFrom++;
            DownloadInjectorHolder.logicFrom = logicFrom;
        }

        return desc;
    }

    /**
     * Synchronizes the script with the remote service.
     */
    ScriptInfo synchronizeRemote(final ScriptInfo script, final ProgressMonitor monitor)
            throws CommunicationException, DownloadException, ScriptDownloadException, UserCanceledException {
        // One-element array because the processor takes an array of results.
        final DataScriptSynchResult[] synchResults = new DataScriptSynchResult[1];
        // The identifiers may be null here when none were given.
        synchResults[0] = remoteService.synchronize(script, identifiers);
        final SyncResultProcessor processor =
                new SyncResultProcessor(remoteService, synchFactory);
        try {
            // The processor applies the result and returns a status code checked below.
            final int syncResult = processor.process(synchResults, monitor);
            // 1: synchronized, 3: the processor reported errors
            switch (syncResult) {
                // The default label comes first in the source, but Java still matches cases 3 and
                // 1 first, so any other code, e.g. 2, ends with code -4.
                default:
                    throw new ScriptDownloadException(decodedStrings[2],
                        Integer.valueOf(-4));
                case 3:
                    // SyncErrorReporter turns the processor's errors into both the message and the
                    // result code of the exception.
                    final DataScriptSynchError[] errors = processor.getErrors();
                    final SyncErrorReporter syncErrorReporter = new SyncErrorReporter(errors);
                    final String errorMsg = syncErrorReporter.processErrors();
                    int resultType = syncErrorReporter.getResultCode();
                    throw new ScriptDownloadException(errorMsg, Integer.valueOf(resultType));
                case 1:
                    // Assumes a code of 1 means the result is a DataScriptSynch; any other subtype
                    // makes the cast throw ClassCastException.
                    return toLocalScript((DataScriptSynch) synchResults[0]);
            }
        } catch (final SQLException exception) {
            // SQLExceptions from either processing or reloading are wrapped with table entry 1 as
            // a prefix.
            final StringBuffer errorBuffer = new StringBuffer(decodedStrings[1]);
                        errorBuffer.append(exception.getMessage());
            throw new ScriptSynchException(errorBuffer.toString(), exception);
        }
    }

    /**
     * Reloads the script from ScriptStore by id, domain, version number and last-updated value,
     * with enabled set to true and -2 as the third argument.
     */
    ScriptInfo toLocalScript(final DataScriptSynch dataScriptSynch)
            throws ScriptDownloadException, SQLException {
        try {
            final boolean enabled = true;
            return ScriptStore.loadScript(dataScriptSynch.getScriptId(), dataScriptSynch.getDomainId(), -2,
                    dataScriptSynch.getScriptVersionNumber(), dataScriptSynch.getScriptLastUpdated(), enabled);
        } catch (final ScriptLoadException exception) {
            final StringBuffer buffer = new StringBuffer(decodedStrings[0]);
            buffer.append(exception.getMessage());
            // Load failures reuse code -4, the same code as an unexpected processor result.
            throw new ScriptDownloadException(buffer.toString(), exception, -4);
        }
    }

    /**
     * Three message texts: 0 prefixes load failures, 1 prefixes SQL failures and 2 is the generic
     * download failure text.
     */
    private static final String[] decodedStrings;

    static {
        // Decodes the string table
        final String[] dsList = new String[3];
        {
        	// Same decoding loop as in DownloadScriptService, but with its own five keys and three
        	// passes.
        	String stringXor = "";
            int dsCount = 0, xorCount = -1, i, j;
            char[] valuesXor;
            char currentCharacter;
            decoding:
            while (true) {
                xorCount++;
                valuesXor = stringXor.toCharArray();
                i = 0;
                while (i < valuesXor.length) {
                    currentCharacter = valuesXor[i];
                    // The key cycles by position modulo 5; index 6, for example, uses the case-1
                    // key 98.
                    switch (i % 5) {
                        case 0:
                            j = 48;
                            break;
                        case 1:
                            j = 98;
                            break;
                        case 2:
                            j = 49;
                            break;
                        case 3:
                            j = 26;
                            break;
                        default:
                            j = 115;
                    }
                    valuesXor[i] = (char) (currentCharacter ^ j);
                    i++;
                }
                final String decodedString = new String(valuesXor).intern();
                // Passes 0 and 1 store and continue; the default branch stores the third entry and
                // stops, filling all three slots.
                switch (xorCount) {
                    case 0:
                        dsList[dsCount++] = decodedString;
                        stringXor = "";
                        break;
                    case 1:
                        dsList[dsCount++] = decodedString;
                        stringXor = "";
                        break;
                    default:
                        dsList[dsCount++] = decodedString;
                        break decoding;
                }
            }
        }
        // Assigned once, after all three slots are set.
        decodedStrings = dsList;
    }
}
