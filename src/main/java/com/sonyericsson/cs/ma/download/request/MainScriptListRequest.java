package com.sonyericsson.cs.ma.download.request;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataMainScriptSearchCriteria;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.request.task.RequestTask;

/**
 * Object that handles and keeps track of requests for getting the main script list.
 */
public class MainScriptListRequest extends RequestTask {

    private final static LoggerInterface logger;

    private final long contextId;
    private final long lastUpdated;
    private final DataIdentifier[] identifiers;
    private final DataMainScriptSearchCriteria searchCriteria;
    private DataScriptListInfo[] scriptList;

    /**
     * Constructor. The parameters are used to make a "GetMainScriptListRequest" to the server.
     * @param contextId ServiceContextId
     * @param lastUpdated Last updated timestamp.
     * @param identifiers identifiers to identify the context.
     * @param searchCriteria Search criteria.
     */
    public MainScriptListRequest(final long contextId, final long lastUpdated, final DataIdentifier[] identifiers,
            final DataMainScriptSearchCriteria searchCriteria) {
        this.contextId = contextId;
        this.lastUpdated = lastUpdated;
        this.identifiers = identifiers;
        this.searchCriteria = searchCriteria;
    }

    /**
     * Called by service client to perform the request to the main script list service.
     * @return The client request that is to be submitted.
     */
    public ClientRequest createRequest() {
        return new GetMainScriptListRequest(contextId, lastUpdated, identifiers, searchCriteria);
    }

    @Override
    public String handleResponse(final ServerResponse jserverRespons) {
        if (jserverRespons instanceof GetMainScriptListResponse) {
            final GetMainScriptListResponse scriptListResponse =
                    (GetMainScriptListResponse) jserverRespons;
            scriptList = scriptListResponse.getMainScriptList();
            logger.debug(new StringBuilder(strings[1]).append(scriptList.length).append(
                    strings[0]).toString());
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

private final static String[] strings;

static{
String[] decoded =new String[2];
String[] out = decoded;
int index=0;
String text = "";


int state = -1;
l1: while (true) {
 int mode = state;
 char[] chars = text.toCharArray();
 int len = chars.length;
 int pos = 0;
 int end = len ;
 char[] chars1 = chars;
 int flag;
 if (len == 1) flag = 0;
 else flag = 1;

 while (true) {
     if (flag == 0) { 
         char[] chars2 = chars1;
         int idx = pos;
         while (true) {
             char ch = chars2[idx];
             int key;
             switch (pos % 5) {
               case 0: key = 73; break;
               case 1: key = 44; break;
               case 2: key = 42; break;
               case 3: key = 58; break;
               default: key = 15; break;                 
             }
             chars2[idx] = (char) (ch^key);
             pos++; 
             if ((end = end) != 0) break;
             chars2 = chars1;
             idx = end;
         }
         flag = 1; 
         continue;
     } else if ((end = end) <= pos) {
         String str = new String(chars1).intern();
         int idx = end;
         switch (mode) {
           case 0: out[index] = str; break l1;
           default: out[index] = str; out = decoded;index=1; text = ""; state=0; continue l1;
         }
     } else 
        {flag = 0;continue;}
 }
}
strings = decoded;
logger = LoggingHandler.createLogger();
}

}
