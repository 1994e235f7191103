/*
 * Buffers client events for the server in two stages, in one process-wide instance. add queues an
 * event, flush moves every queued event to the flushed list, and takeFlushed hands the caller a
 * copy of that list and then empties it. The instance's lock guards both lists and the session
 * flag, so an event added between a flush and a take waits for the next flush.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.events;

import com.sonyericsson.cs.ma3.common.data.serviceclient.ClientEvent;
import com.sonyericsson.cs.network.monitor.NetworkMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue of client events that go to the server.
 */
public final class ClientEventService {

    private static final ClientEventService INSTANCE = new ClientEventService();

    private final List<ClientEvent> queued = new ArrayList<ClientEvent>();
    private final List<ClientEvent> flushed = new ArrayList<ClientEvent>();
    private boolean activeSession;

    private ClientEventService() {
    }

    public static ClientEventService getInstance() {
        return INSTANCE;
    }

    /**
     * Queues an event for the server.
     */
    public synchronized void add(final ClientEvent event) {
        queued.add(event);
    }

    /**
     * Moves the queued events to the ones that the next report carries.
     */
    public synchronized void flush() {
        flushed.addAll(queued);
        queued.clear();
    }

    public synchronized List<ClientEvent> takeFlushed() {
        final List<ClientEvent> events = new ArrayList<ClientEvent>(flushed);
        flushed.clear();
        return events;
    }

    public boolean isOnline() {
        return NetworkMonitor.getInstance().isConnected();
    }

    public synchronized void setActiveSession(final boolean active) {
        this.activeSession = active;
    }
}
