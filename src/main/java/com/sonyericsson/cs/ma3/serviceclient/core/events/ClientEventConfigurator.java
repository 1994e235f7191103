/*
 * Clears the active-session flag of the shared event service whenever a client is configured.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.events;

import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientConfiguration;

/**
 * Configures the client events for a client.
 */
public class ClientEventConfigurator {

    public void configure(final ClientConfiguration config) {
        ClientEventService.getInstance().setActiveSession(false);
    }
}
