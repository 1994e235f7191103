/*
 * One process-wide list of session statistics. register appends under the instance's lock and
 * keeps duplicates in registration order.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.identification;

import com.sonyericsson.cs.ma3.serviceclient.core.device.session.SessionStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * The identification sessions that run.
 */
public final class SessionRegistry {

    private static final SessionRegistry INSTANCE = new SessionRegistry();

    private final List<SessionStatistics> sessions = new ArrayList<SessionStatistics>();

    private SessionRegistry() {
    }

    public static SessionRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that sessions on several threads can register without corrupting the list.
     */
    public synchronized void register(final SessionStatistics session) {
        sessions.add(session);
    }
}
