/*
 * Reads the phone's properties with command 1 and caches the response per channel in a static weak
 * map that all instances share. The first read also hands the response to DeviceNameResolver, so
 * Device records can report version and platform. channelRemovedEvent drops the entry, so the next
 * read asks the phone again.
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

import com.sonyericsson.cs.device.io.s1.protocol.packet.payloads.EmptyPayload;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.PropertiesResponse;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Reads the phone's properties (command 1) once per channel and keeps them until the channel's phone changes.
 */
class ProtocolRegistry {

    /**
     * Static, so every registry, whatever its transport, sees the same cached answers.
     */
    private static final Map<GenericCommunicationChannel, PropertiesResponse> CACHE =
            new WeakHashMap<GenericCommunicationChannel, PropertiesResponse>();

    private final S1Transport transport;
    private final long timeout;

    private ProtocolRegistry(final S1Transport transport, final long timeout) {
        this.transport = transport;
        this.timeout = timeout;
    }

    static ProtocolRegistry forTransport(final S1Transport transport, final long timeout) {
        return new ProtocolRegistry(transport, timeout);
    }

    PropertiesResponse readProperties(final GenericCommunicationChannel channel) throws IOException {
        // The send and the read happen inside the lock, so concurrent callers wait and at most one
        // request per channel goes out.
        synchronized (CACHE) {
            PropertiesResponse properties = CACHE.get(channel);
            if (properties == null) {
                transport.sendRequest(channel, new EmptyPayload(1), timeout);
                // The cast relies on the transport parsing command 1 into a PropertiesResponse;
                // NameResponse is such a subtype.
                properties = (PropertiesResponse) transport.readResponse(channel, 1, timeout);
                // A failing send or read throws before this line, so nothing is cached and a later
                // call retries.
                CACHE.put(channel, properties);
                DeviceNameResolver.getInstance().setProperties(channel, properties);
            }
            return properties;
        }
    }

    void channelRemovedEvent(final GenericCommunicationChannel channel) {
        synchronized (CACHE) {
            CACHE.remove(channel);
        }
    }
}
