/*
 * Request task that collects pairs of script synch and script key, sends all the keys in one
 * GetScriptRequest and keeps the returned scripts. addScript appends to two parallel lists.
 * prepareArrays builds arrays from those lists and caches them, and the cache is dropped whenever
 * a new pair is added, so createRequest and getSynchs see every pair added through addScript.
 * parseResponse stores the scripts from a GetScriptResponse or returns an error message, and
 * getScripts checks for a recorded error before returning them.
 */
package com.sonyericsson.cs.ma.download.request;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.client.error.RequestException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetScriptKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.request.task.RequestTask;

import java.util.ArrayList;
import java.util.List;

public class GetScriptTask extends RequestTask
{
    public static int instanceCount;

    /**
     * Message logged when a script response arrives, produced once by decode when the class loads.
     */
    private static final String DEBUG_TEXT = decode("");
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    /**
     * keys and synchs are parallel: index i in each list comes from the same addScript call.
     */
    private final ArrayList<DataGetScriptKey> keys = new ArrayList<DataGetScriptKey>();
    private final ArrayList<DataSuperScriptSynch> synchs;
    private DataGetScriptKey[] keyArray;
    private DataScript[] scripts;
    private DataSuperScriptSynch[] synchArray;

    public GetScriptTask()
    {
        super();
        synchs = new ArrayList<DataSuperScriptSynch>();
    }

    // Reverses the XOR applied to the string constants
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // As elsewhere, the key cycles with the index modulo 5; e.g. index 9 gives 9 % 5 = 4,
            // the default branch, so key 35.
            switch (i % 5) {
            case 0:
                key = 105;
                break;
            case 1:
                key = 110;
                break;
            case 2:
                key = 35;
                break;
            case 3:
                key = 75;
                break;
            default:
                key = 35;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void addScript(final DataSuperScriptSynch synch, final DataGetScriptKey key)
    {
        // If either cached array exists, it may be out of date, so both are cleared. E.g. after
        // createRequest with two pairs, adding a third drops the two-element arrays, and the next
        // call builds three-element ones.
        if (!(keyArray == null && synchArray == null)) {
            keyArray = null;
            synchArray = null;
        }

        synchs.add(synch);
        keys.add(key);
    }

    public ClientRequest createRequest()
    {
        prepareArrays();

        // A task with no pairs still produces a request, carrying a zero-length key array.
        return new GetScriptRequest(keyArray);
    }

    public DataScript[] getScripts() throws RequestException
    {
        checkForErrorResponseIfNecessary();

        return scripts;
    }

    public DataSuperScriptSynch[] getSynchs()
    {
        prepareArrays();
        return synchArray;
    }

    public List<DataGetScriptKey> getKeys()
    {
        // Returns the live list, not a copy; changes made through it do not clear the cached
        // arrays.
        return keys;
    }

    @Override
    public String parseResponse(final ServerResponse serverResponse)
    {
        String errorMessage = null;
        if (serverResponse instanceof GetScriptResponse) {
            logger.debug(DEBUG_TEXT);
            final GetScriptResponse response = (GetScriptResponse) serverResponse;
            scripts = response.getServiceClientScripts();
        }
        else {
            errorMessage = getErrorMessage(serverResponse);
        }
        return errorMessage;
    }

    private void prepareArrays()
    {
        // Both arrays are rebuilt together whenever either is missing, so they keep the same
        // length and matching order.
        if (keyArray == null || synchArray == null) {
            keyArray = new DataGetScriptKey[keys.size()];
            keys.toArray(keyArray);

            synchArray = new DataSuperScriptSynch[synchs.size()];
            synchs.toArray(synchArray);
        }
    }
}
