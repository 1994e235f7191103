/*
 * Thread-safe holder of events and error counts per name: every method locks the instance, events
 * build up across addEvents calls, error counts are replaced as a whole, and the getters return
 * copies so callers can iterate without holding the lock.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.clientevent.report;

import com.sonyericsson.cs.ma3.common.data.serviceclient.ClientEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The client events and error counts that are reported at shutdown.
 */
public class ClientEventReport {

    private final List<ClientEvent> events = new ArrayList<ClientEvent>();
    private final Map<String, Integer> errorCounts = new HashMap<String, Integer>();

    public synchronized void addEvents(final List<ClientEvent> newEvents) {
        // A null list throws NullPointerException from addAll; duplicate events are kept.
        events.addAll(newEvents);
    }

    public synchronized void setErrorCounts(final Map<String, Integer> counts) {
        // Clearing first means a key that is missing from counts is dropped, not kept from before.
        errorCounts.clear();
        errorCounts.putAll(counts);
    }

    public synchronized List<ClientEvent> getEvents() {
        return new ArrayList<ClientEvent>(events);
    }

    public synchronized Map<String, Integer> getErrorCounts() {
        return new HashMap<String, Integer>(errorCounts);
    }
}
