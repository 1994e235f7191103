/*
 * A client request naming script domains that sends itself through a ScriptClient. When the reply
 * is its nested Response, it maps each domain to the presentations at the same position. An
 * ErrorResponse is returned as a message, any other reply is thrown as ServiceException, and
 * transport failures surface as ConnectionException. The map is transient, so it lives only in the
 * sending instance and is missing from a serialized copy.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;
import com.sonyericsson.cs.ma3.service.error.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptClient;
import com.sonyericsson.cs.ma3.serviceclient.core.script.error.ConnectionException;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the script service for the file presentations of script domains.
 */
public class PresentationRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    private static final String procedureName = "";

    private final boolean aMultiDevice;
    private final DataScriptDomainSecure[] aDomains;
    /**
     * Null until execute receives a Response. After a failed call it still holds the result of any
     * earlier successful one.
     */
    private transient Map<DataScriptDomainSecure, DataFilePresentation[]> presentations;

    public PresentationRequest(final boolean multiDevice, final DataScriptDomainSecure[] domains) {
        this.aMultiDevice = multiDevice;
        this.aDomains = domains;
    }

    /**
     * Sends the request.
     *
     * @return null if the presentations came, else the error
     */
    public String execute(final ScriptClient client) throws ConnectionException, ServiceException {
        final ServerResponse response = client.send(this);
        if (response instanceof Response) {
            final DataFilePresentation[][] answered = ((Response) response).getPresentations();
            // A new map is built on each successful call, replacing the earlier result.
            presentations = new HashMap<DataScriptDomainSecure, DataFilePresentation[]>();
            // Pairing stops at the shorter array. With three domains and two answers, the third
            // domain gets no entry, and surplus answers are ignored. Domains that are equal keys
            // keep the later answer.
            for (int i = 0; i < aDomains.length && i < answered.length; i++) {
                presentations.put(aDomains[i], answered[i]);
            }
            return null;
        }
        if (response instanceof ErrorResponse) {
            return ((ErrorResponse) response).getMessage();
        }
        // Replies of any other type are raised instead of returned. String.valueOf gives "null"
        // for a null reply.
        throw new ServiceException(String.valueOf(response));
    }

    public Map<DataScriptDomainSecure, DataFilePresentation[]> getPresentations() {
        return presentations;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }

    /**
     * The response on the wire: the presentations of each domain, in the order of the request.
     */
    public static class Response extends ServerResponse {

        private static final long serialVersionUID = 1L;
        /**
         * One array of presentations per requested domain, indexed like the request's domain
         * array.
         */
        private final DataFilePresentation[][] aPresentations;

        public Response(final DataFilePresentation[][] presentations) {
            this.aPresentations = presentations;
        }

        public DataFilePresentation[][] getPresentations() {
            return aPresentations;
        }
    }
}
