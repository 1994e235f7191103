package com.sonyericsson.cs.ma.download.request;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListForUserRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListForUserResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;
import com.sonyericsson.cs.ma3.serviceclient.core.request.task.RequestTask;

/**
 * Object that handles and keeps track of requests for getting the script list that is associated
 * with the user.
 */
public class UserScriptListRequest extends RequestTask {

    private final static LoggerInterface logger;

    private final static String logString;

    // Decodes the obfuscated log text.
    static {
        final char[] chars = "".toCharArray();
        final int end = chars.length;
        int pos = 0;
        boolean checkEnd = end != 1;
        while (true) {
            if (!checkEnd) {
                int idx = pos;
                while (true) {
                    final int key;
                    switch (pos % 5) {
                        case 0:
                            key = 36;
                            break;
                        case 1:
                            key = 5;
                            break;
                        case 2:
                            key = 103;
                            break;
                        case 3:
                            key = 102;
                            break;
                        default:
                            key = 80;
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
                break;
            }
            checkEnd = false;
        }
        logString = new String(chars).intern();
        logger = LoggingHandler.createLogger();
    }

    private final long contextId;
    private final long lastUpdated;
    private final DataServerUpdateSearchCriteria searchCriteria;
    private DataScriptListInfo[] scriptList;

    /**
     * Constructor, used to build the request to be sent to the server.
     * @param contextId Service context id of the user service.
     * @param lastUpdated Last updated timestamp of the user script list our side knows of.
     * @param searchCriteria criteria that limits what services to fetch.
     */
    public UserScriptListRequest(final long contextId, final long lastUpdated,
            final DataServerUpdateSearchCriteria searchCriteria) {
        this.contextId = contextId;
        this.lastUpdated = lastUpdated;
        this.searchCriteria = searchCriteria;
    }

    /**
     * Called by service client to perform the request to the user script list service.
     * @return The client request that is to be submitted.
     */
    public ClientRequest createRequest() {
        return new GetMainScriptListForUserRequest(contextId, lastUpdated, searchCriteria);
    }

    /**
     * Called by service client with the response from the server.
     * @param jserverRespons response from the service
     * @return null on success, error string otherwise.
     */
    @Override
    public String handleResponse(final ServerResponse jserverRespons) {
        if (jserverRespons instanceof GetMainScriptListForUserResponse) {
            final GetMainScriptListForUserResponse scriptListResponse =
                    (GetMainScriptListForUserResponse) jserverRespons;
            logger.debug(logString);
            scriptList = scriptListResponse.getMainScriptList();
        } else {
            return handleUnexpectedResponse(jserverRespons);
        }
        return null;
    }

    /**
     * @return The service list form the server if it is already retrieved, otherwise null.
     */
    public DataScriptListInfo[] getScriptList() {
        return scriptList;
    }
}
