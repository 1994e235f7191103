package com.sonyericsson.cs.ma.download.request;

import com.sonyericsson.cs.ma.fc.localdb.ScriptInfo;
import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceCompositionResult;
import com.sonyericsson.cs.ma3.serviceclient.core.request.task.RequestTask;

/**
 * Class fetching/synching a composition from the backend.
 */
public class CompositionFetcher {

    private final SyncClient requestHandler;

    /**
     * Constructor.
     * @param requestHandler The handler to use for the request transfers.
     */
    public CompositionFetcher(final SyncClient requestHandler) {
        this.requestHandler = requestHandler;
    }

    /**
     * Get the composition object matching the given local object. The backend is queried for it.
     * @param localDataRecord Object to get composition for
     * @return composition data for the object
     * @throws CommunicationException if there is a communications error.
     */
    public DataServiceComposition getComposition(final ScriptInfo localDataRecord)
        throws CommunicationException {
        DataServiceComposition result = null;
        final RequestTask request = requestHandler.getSyncRequest(localDataRecord);
        requestHandler.submitResults(new RequestTask[] {request});
        if (request instanceof GetTessServiceTask) {
            result = ((GetTessServiceTask) request).getService();
        } else if (request instanceof SelectedTessServiceTask) {
            final DataServiceCompositionResult[] compositionResults =
                    ((SelectedTessServiceTask) request).getSelectedServices();
            result = compositionResults[0].getService();
            if (!compositionResults[0].isServiceAccessible()) {
                result = null;
            }
        }
        return result;
    }
}
