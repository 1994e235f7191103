/*
 * Implements SyncClient by sending every request through one request executor created per
 * instance. fetchSession runs a ScriptSynchTask for the given service contexts and, when that task
 * reports updates, hands them with the update option to ScriptUpdateSelector to build the session.
 * synchronize handles a single local record through SyncResults. getSyncRequest chooses the task
 * type for a record. CompositionFetcher then runs that task through submitResults and reads the
 * composition from the same task object.
 */
package com.sonyericsson.cs.ma.download.request;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma.fc.localdb.ScriptInfo;
import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOptionResolver;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.request.ServiceRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.UpdateSessionInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.request.DefaultRequestExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.request.RequestExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.request.task.RequestTask;
import com.sonyericsson.cs.ma3.serviceclient.core.request.task.ScriptSynchTask;

/**
 * SyncClient which performs script list fetches and sync requests by the normal
 * methods in the service client.
 */
public class SynchServiceClient implements SyncClient {

    /**
     * Shared by submitResults and synchronize, so both use the same executor instance.
     */
    private final RequestExecutor client;
    /**
     * Used only in fetchSession, where it is passed to ScriptUpdateSelector.
     */
    private final UpdateOptionResolver updateOption;

    private static LoggerInterface logger;

    /**
     * Two log texts filled by the static block: strings[0] prefixes the context count in
     * fetchSession, and strings[1] is logged when icons are skipped.
     */
    private final static String[] strings;

    // Decodes the obfuscated log texts.
    static {
        final String[] decoded = new String[2];
        int index = 0;
        String text = "";
        int state = -1;
        // The outer loop runs twice. The first pass, with state -1, stores into slot 0, then sets
        // index to 1 and state to 0. The second pass stores into slot 1 and breaks out.
        decode: while (true) {
            final int mode = state;
            final char[] chars = text.toCharArray();
            final int end = chars.length;
            int pos = 0;
            boolean checkEnd = end != 1;
            while (true) {
                if (!checkEnd) {
                    int idx = pos;
                    while (true) {
                        final int key;
                        // Each character is XORed with a key chosen by its position modulo 5, so
                        // the key sequence repeats every five characters.
                        switch (pos % 5) {
                            case 0:
                                key = 61;
                                break;
                            case 1:
                                key = 43;
                                break;
                            case 2:
                                key = 35;
                                break;
                            case 3:
                                key = 54;
                                break;
                            default:
                                key = 74;
                                break;
                        }
                        chars[idx] = (char) (chars[idx] ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        idx = end;
                    }
                    checkEnd = true;
                    continue;
                }
                if (end <= pos) {
                    decoded[index] = new String(chars).intern();
                    if (mode == 0) {
                        break decode;
                    }
                    index = 1;
                    text = "";
                    state = 0;
                    continue decode;
                }
                checkEnd = false;
            }
        }
        strings = decoded;
        // Set during class initialisation, before any instance method can log.
        logger = LoggingHandler.createLogger();
    }

    /**
     * Constructor.
     * @param updateOption The update option for this synchronization operation
     */
    public SynchServiceClient(UpdateOptionResolver updateOption) {
        this.updateOption = updateOption;
        client = new DefaultRequestExecutor();
    }

    @Override
    public UpdateSessionInfo fetchSession(final DataIdentifier[] serviceContexts,
            final boolean downloadIcons) throws CommunicationException {
        final ScriptSynchTask request =
                new ScriptSynchTask(serviceContexts);

        // serviceContexts must be non-null, because its length is read before any request is sent.
        logger.debug(new StringBuilder(strings[0]).append(serviceContexts.length).toString());
        if (!downloadIcons) {
            logger.debug(strings[1]);
        }
        
        submitResults(new RequestTask[] {request});

        // An empty update set yields null rather than an empty session, so callers must handle
        // null.
        if (request.getScriptUpdates().isEmpty()) {
            return null;
        } else {
            return new ScriptUpdateSelector(request.getScriptUpdates(), serviceContexts, updateOption)
                    .getResult(downloadIcons);
        }
    }

    @Override
    public DataScriptSynchResult synchronize(final ScriptInfo record,
            final DataIdentifier[] identifiers) throws CommunicationException {
        // The record is wrapped in a one-element array, and only element 0 of the results is
        // returned.
        return SyncResults.synchronize(client, new ScriptInfo[] { record }, identifiers)[0];
    }

    @Override
    public void submitResults(final ServiceRequest[] requests)
            throws CommunicationException {
        // Results are stored on the request objects themselves. That is why fetchSession and
        // CompositionFetcher read their data from the same task after this call.
        client.execute(requests);
    }

    @Override
    public RequestTask getSyncRequest(final ScriptInfo localDataRecord) {
        final ServiceIdentity serviceId = localDataRecord.getService();
        // For example, a downloaded record with service version 3 gets a GetTessServiceTask for
        // version 3. A record that is not downloaded, or has version 0, gets a
        // SelectedTessServiceTask, and CompositionFetcher reads the first selected service from
        // it.
        if (localDataRecord.isDownloaded() && localDataRecord.getServiceVersion() != 0) {
            return new GetTessServiceTask(serviceId, localDataRecord.getServiceVersion());
        } else {
            return new SelectedTessServiceTask(serviceId);
        }
    }
}
