/*
 * Supplies a list of client events to whoever asks for them.
 */
package com.sonyericsson.cs.ma.fc.domain.events;

import com.sonyericsson.cs.ma3.common.data.serviceclient.ClientEvent;

import java.util.List;

/**
 * A source of client events.
 */
public interface ClientEventSource {

    List<ClientEvent> getClientEvents();
}
