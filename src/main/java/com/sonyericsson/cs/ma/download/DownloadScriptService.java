/*
 * Implements ScriptService on an injected SyncClient and DownloadManager: fetchScripts and
 * downloadScript go through the sync client, while listScripts and listUpdates build request
 * objects and send them through the static RequestSender. Failures come back as
 * ScriptServiceException or ScriptDownloadException, with message text taken from a static string
 * table built once when the class loads. fetchScripts stores its converted identifiers in a field
 * that downloadScript later hands to ScriptSynchronizer, so a download uses the identifiers of the
 * latest fetch, and the field is still null if no fetch has run. Being a Guice singleton, that
 * field is shared by every caller of the injector.
 */
package com.sonyericsson.cs.ma.download;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.domain.service.ScriptDescriptor;
import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma.download.internal.DownloadErrorCodes;
import com.sonyericsson.cs.ma.download.request.SyncClient;
import com.sonyericsson.cs.ma.download.request.MainScriptListRequest;
import com.sonyericsson.cs.ma.download.request.UserScriptListRequest;
import com.sonyericsson.cs.ma.download.manager.DownloadException;
import com.sonyericsson.cs.ma.download.manager.DownloadManager;
import com.sonyericsson.cs.ma.fc.core.exception.ScriptServiceException;
import com.sonyericsson.cs.ma.fc.core.script.InstallRequest;
import com.sonyericsson.cs.ma.fc.core.script.ScriptFetchResult;
import com.sonyericsson.cs.ma.fc.core.script.ScriptService;
import com.sonyericsson.cs.ma.fc.core.script.UpdateFilter;
import com.sonyericsson.cs.ma.fc.core.script.UpdateQuery;
import com.sonyericsson.cs.ma.fc.domain.errors.ScriptDownloadException;
import com.sonyericsson.cs.ma.fc.localdb.ScriptInfo;
import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;
import com.sonyericsson.cs.ma3.serviceclient.core.client.RequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.conversion.ScriptConverter;
import com.sonyericsson.cs.ma3.serviceclient.core.conversion.ScriptDescriptorAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Script service that fetches, lists and downloads scripts.
 */
@Singleton
class DownloadScriptService implements ScriptService {

    /**
     * Supplied by DownloadModule's SyncClient provider.
     */
    private final SyncClient remoteService;
    /**
     * Passed on to every ScriptSynchronizer built in downloadScript.
     */
    private final DownloadManager downloadConfig;
    /**
     * Written by each fetchScripts call, even a failing one, and read by downloadScript; it is not
     * final and is replaced on every fetch.
     */
    private DataIdentifier[] identifiers;
    /**
     * Message texts indexed by position: 0 prefixes fetch failures, 1 is the first argument of
     * every ScriptServiceException, 2 and 3 go to download failures, 4 to 6 frame the listing log
     * and errors, 7 and 8 belong to update searches.
     */
    private static final String[] decodedStrings;
    private static final LoggerInterface logger;

    static {
        // Decodes the string table
        final String[] dsList = new String[9];
        {
        	// Source text of the current pass; reset after each of the first eight passes.
        	String stringXor = "";
            // xorCount starts at -1 so the first pass is numbered 0; dsCount is the next free slot
            // in dsList.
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
                    // The key cycles through five values by position, so the character at index 7
                    // uses the case-2 key 97 and the one at index 10 uses the case-0 key 87; XOR
                    // with the same key restores the original character.
                    switch (i % 5) {
                        case 0:
                            j = 87;
                            break;
                        case 1:
                            j = 109;
                            break;
                        case 2:
                            j = 97;
                            break;
                        case 3:
                            j = 32;
                            break;
                        default:
                            j = 42;
                    }
                    valuesXor[i] = (char) (currentCharacter ^ j);
                    i++;
                }
                // Interning makes equal table entries share one String instance.
                final String decodedString = new String(valuesXor).intern();
                // Passes 0 to 7 store their result and start over; the default branch stores the
                // ninth result and leaves the loop, so all nine slots of dsList are filled exactly
                // once.
                switch (xorCount) {
                    case 0:
                        dsList[dsCount++] = decodedString;
                        stringXor = "";
                        break;
                    case 1:
                        dsList[dsCount++] = decodedString;
                        stringXor = "";
                        break;
                    case 2:
                        dsList[dsCount++] = decodedString;
                        stringXor = "";
                        break;
                    case 3:
                        dsList[dsCount++] = decodedString;
                        stringXor = "";
                        break;
                    case 4:
                        dsList[dsCount++] = decodedString;
                        stringXor = "";
                        break;
                    case 5:
                        dsList[dsCount++] = decodedString;
                        stringXor = "";
                        break;
                    case 6:
                        dsList[dsCount++] = decodedString;
                        stringXor = "";
                        break;
                    case 7:
                        dsList[dsCount++] = decodedString;
                        stringXor = "";
                        break;
                    default:
                        dsList[dsCount++] = decodedString;
                        break decoding;
                }
            }
        }
        // Published only after every slot is filled.
        decodedStrings = dsList;
        // The logger is created once per class, after the string table.
        logger = LoggingHandler.createLogger();
    }

    /**
     * Guice calls this with its own SyncClient and DownloadManager; the class holds no other
     * injected state.
     */
    @Inject
    DownloadScriptService(final SyncClient remoteService, final DownloadManager manager) {
        this.remoteService = remoteService;
        downloadConfig = manager;
    }

    /**
     * Fetch scripts and metadata from server
     * 
     * @param identifiers
     *            Service identifiers for which scripts will be fetched
     * @param forceRefetch
     *            passed on to the remote service
     * @return the fetch result
     * @throws ScriptServiceException
     *             if download fails
     */
    @Override
    public ScriptFetchResult fetchScripts(final Collection<Identifier> identifiers, final boolean forceRefetch)
            throws ScriptServiceException {

        // Conversion runs before the try, so a null collection fails here with an exception that
        // is not wrapped.
        this.identifiers = toDataIdentifiers(identifiers);
        try {
            // The raw session result from the sync client is converted into the ScriptFetchResult
            // the interface returns.
            return ScriptConverter.toFetchResult(remoteService.fetchSession(this.identifiers, forceRefetch));
        } catch (final Exception exception) {
            final StringBuffer buffer = new StringBuffer(decodedStrings[0]);
                    buffer.append(exception.getMessage());
            final String errorMsg = buffer.toString();
            throw new ScriptServiceException(decodedStrings[1], errorMsg, exception);
        }
    }

    /**
     * Lists the scripts the server offers for the specified services
     * 
     * @param identifiers
     *            Service identifiers for which scripts will be listed
     * @return A list of script descriptors (<b>not null</b>)
     * @throws ScriptServiceException
     *             if the listing fails
     */
    @Override
    public List<ScriptDescriptor> listScripts(
            final Collection<Identifier> identifiers) throws ScriptServiceException {
        // The flag is read once, so a change during the call does not affect this listing.
        final int logicFrom = DownloadInjectorHolder.logicFrom;
        // Unlike fetchScripts, this does not update the identifiers field.
        DataIdentifier[] dataIdentifiers = toDataIdentifiers(identifiers);
        final MainScriptListRequest request = new MainScriptListRequest(0L, 0L, dataIdentifiers, null);
        final StringBuffer buffer = new StringBuffer(decodedStrings[4]);
        // Logs the number of identifiers asked for between two table strings, e.g. 3 identifiers
        // gives entry 4, then "3", then entry 6.
        buffer.append(identifiers.size());
        buffer.append(decodedStrings[6]);
        logger.debug(buffer.toString());
        final ClientRequest clientRequest = request.createRequest();
        try {
            // checkResponse returns null on success; any other value is the server's error text
            // and ends the listing with an exception.
            final String errorMsg = request.checkResponse(RequestSender.sendClientRequest(clientRequest));
            if (errorMsg != null) {
                StringBuffer errorBuffer = new StringBuffer(decodedStrings[5]);
                        errorBuffer.append(errorMsg);
                throw new ScriptServiceException(decodedStrings[1], errorBuffer.toString());
            }
            final DataScriptListInfo[] scriptList = request.getScriptList();
            // Sized to the server's list; an empty list from the server gives an empty, non-null
            // result.
            final List<ScriptDescriptor> descriptors =
                    new ArrayList<ScriptDescriptor>(
                                                    scriptList.length);
            if (logicFrom != 0) DownloadException.errorCount++;
            // Each entry is wrapped in a ScriptInfo and converted with no extra context, keeping
            // the server's order.
            for (final DataScriptListInfo scriptListInfo : scriptList) {
                final ScriptDescriptor scriptDescriptor =
                        ScriptConverter.toDescriptor(new ScriptInfo(scriptListInfo), null);
                descriptors.add(scriptDescriptor);
            }
            return descriptors;

        } catch (final CommunicationException exception) {
            // Transport failures keep the original exception as the cause and add its message
            // after table entry 5.
            final StringBuffer exceptionBuffer =new StringBuffer(decodedStrings[5]);
                    exceptionBuffer.append(exception.getMessage());
            throw new ScriptServiceException(decodedStrings[1], exceptionBuffer.toString(), exception);
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @throws ScriptServiceException
     *             if the search for updates fails.
     */
    @Override
    public List<ScriptDescriptor> listUpdates(final UpdateQuery remoteMetadata)
            throws ScriptServiceException {
        // Stays empty when the search finds nothing.
        final List<ScriptDescriptor> updates =
                new LinkedList<ScriptDescriptor>();
        final UpdateFilter filter = remoteMetadata.getFilter();
        // Combines the query's start and end with the filter's product, market, language and
        // revision into one search criteria object.
        final DataServerUpdateSearchCriteria criteria =
                new DataServerUpdateSearchCriteria(remoteMetadata.getStart(), remoteMetadata
                                                                                            .getEnd(),
                                                                   filter.getProduct(),
                                                   filter.getMarket(), filter.getLanguage(), filter.getRevision());
        try {
            // searchScripts raises CommunicationException both for transport failures and for
            // error texts in the response, so both reach the single catch below.
            final DataScriptListInfo[] scriptList = searchScripts(criteria);
            for (final DataScriptListInfo scriptListInfo : scriptList) {
                final ScriptDescriptor scriptDescriptor =
                        ScriptConverter.toDescriptor(new ScriptInfo(scriptListInfo), null);
                updates.add(scriptDescriptor);
            }

        } catch (final CommunicationException exception) {
            // Logged with error code EC_A6_000 before rethrowing, unlike the other methods, which
            // only rethrow.
            logger.error(
                         DownloadErrorCodes.EC_A6_000,
                         decodedStrings[8],
                         exception);
            // The thrown message is fixed table text; the cause carries the original detail.
            throw new ScriptServiceException(decodedStrings[1], decodedStrings[7], exception);
        }

        return updates;
    }

    /**
     * Searches the server for scripts matching the given criteria.
     */
    public DataScriptListInfo[] searchScripts(final DataServerUpdateSearchCriteria criteria)
            throws CommunicationException {
        // Public, so it can be called without going through listUpdates; errors are left as
        // CommunicationException.
        final UserScriptListRequest request = new UserScriptListRequest(0L, 0L, criteria);
        final String errorMsg = request.checkResponse(RequestSender.send(request));
        if (errorMsg != null) {
            // A response error is turned into a CommunicationException with result code -113.
            throw new CommunicationException(errorMsg,
                    -113);
        }
        return request.getScriptList();
    }

    @Override
    public void installScript(final InstallRequest request, final ProgressMonitor monitor)
            throws UserCanceledException, ScriptDownloadException {
        // Builds a minimal descriptor from only the service identity and the incremental flag,
        // then reuses the download path.
        final ServiceIdentity identity = request.getServiceIdentity();
        final DataScriptDomainId domainId =
                new DataScriptDomainId(identity.getScriptId(), identity.getDomainId());
        final boolean incremental = request.isIncremental();
        final ScriptDescriptor descriptor =
                ScriptConverter.toDescriptor(new ScriptInfo(domainId, incremental), null);
        // The descriptor returned by the download is not used here.
        downloadScript(descriptor, monitor);
    }

    /**
     * {@inheritDoc}
     * 
     * @throws ScriptDownloadException
     *             if script download fails
     */
    @Override
    public ScriptDescriptor downloadScript(final ScriptDescriptor script,
                                           final ProgressMonitor monitor)
            throws UserCanceledException, ScriptDownloadException {
        // The adapter recovers the ScriptInfo record that the descriptor wraps.
        final ScriptInfo dataServerUpdateScript = ScriptDescriptorAdapter.adapt(script).getLocalRecord();
        // A fresh synchronizer per download, sharing the identifiers stored by the latest
        // fetchScripts.
        final ScriptSynchronizer synchronizer =
                new ScriptSynchronizer(remoteService, downloadConfig, identifiers);
        try {
            final ScriptInfo action = synchronizer.synchronize(dataServerUpdateScript, monitor);
            return ScriptConverter.toDescriptor(action, null);
        } catch (CommunicationException exception) {
            // Communication failures map to code -30 and the original exception is not attached.
            throw new ScriptDownloadException(decodedStrings[3],
                Integer.valueOf(-30));
        } catch (DownloadException exception) {
            // Download manager failures map to code -3 and keep the exception as the cause.
            throw new ScriptDownloadException(
                                              decodedStrings[2],
                                              exception,
                    -3);
        }
    }

    /**
     * Converts Collection of identifiers to the array of DataIdentifier's
     * 
     * @param identifiers
     *            (not null, may be empty)
     * @return array of identifiers (not null)
     */
    static DataIdentifier[] toDataIdentifiers(final Collection<Identifier> identifiers) {
        // Fills the array in the collection's iteration order: two identifiers give a length-2
        // array of name/value pairs, and an empty collection gives a length-0 array; a null
        // collection throws NullPointerException.
        int i = 0;
        final DataIdentifier[] dataIdentifiers = new DataIdentifier[identifiers.size()];
        for (final Identifier identifier : identifiers) {
            final String key = identifier.getName();
            final String value = identifier.getValue();
            dataIdentifiers[i++] = new DataIdentifier(key, value);
        }
        return dataIdentifiers;
    }
}
