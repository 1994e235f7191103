/*
 * Takes a snapshot of a ClientEventReport as a serializable ReportRequest and posts it through
 * ServerConnection. Instances come only from create. Each send builds a new request and does not
 * empty the report, so the next send includes every event again, plus any added since.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.clientevent.report;

import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServerConnection;

import java.util.HashMap;

/**
 * Sends a client event report to the server.
 */
public class ClientEventSender {

    private final ClientEventReport report;

    private ClientEventSender(final ClientEventReport report) {
        this.report = report;
    }

    public static ClientEventSender create(final ClientEventReport report) {
        return new ClientEventSender(report);
    }

    public void send() {
        try {
            // The request copies events and counts when it is built, so the report may change
            // while the post is in flight. Only CommunicationException is caught; runtime
            // exceptions reach the caller.
            ServerConnection.post(new ReportRequest(report));
        } catch (final CommunicationException e) {
            // the report is lost, as the events of an offline run are
        }
    }

    /**
     * The report on the wire.
     */
    public static class ReportRequest extends ClientRequest {

        private static final long serialVersionUID = 1L;
        private static final String procedureName = "";
        /**
         * Kept as concrete ArrayList and HashMap copies, which are Serializable, so the request
         * can be serialized whatever list and map types the report handed out.
         */
        private final java.util.ArrayList<Object> aEvents;
        private final HashMap<String, Integer> aErrorCounts;

        ReportRequest(final ClientEventReport report) {
            this.aEvents = new java.util.ArrayList<Object>(report.getEvents());
            this.aErrorCounts = new HashMap<String, Integer>(report.getErrorCounts());
        }

        public java.util.List<Object> getEvents() {
            return aEvents;
        }

        public java.util.Map<String, Integer> getErrorCounts() {
            return aErrorCounts;
        }

        @Override
        public String getProcedureName() {
            return procedureName;
        }
    }
}
