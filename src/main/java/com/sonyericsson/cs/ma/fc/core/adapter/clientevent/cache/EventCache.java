/*
 * Collects client events into one report that lives as long as the cache: each load appends
 * whatever ClientEventService has flushed, and getReport hands out that same report object.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.clientevent.cache;

import com.sonyericsson.cs.ma.fc.core.adapter.clientevent.report.ClientEventReport;
import com.sonyericsson.cs.ma3.serviceclient.core.events.ClientEventService;

/**
 * The client events kept for the report.
 */
public class EventCache {

    private final ClientEventReport report = new ClientEventReport();

    /**
     * Takes the events that the event service has flushed.
     */
    public void load() {
        report.addEvents(ClientEventService.getInstance().takeFlushed());
    }

    public ClientEventReport getReport() {
        return report;
    }
}
