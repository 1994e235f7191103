/*
 * A singleton holding the session's database object and session id, plus one fixed data access
 * factory. The server address is not stored; it is read from the default settings on each call.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.state;

import com.sonyericsson.cs.core.settings.DefaultSettings;
import com.sonyericsson.cs.ma.fc.core.data.DataAccessFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ServiceClientSettings;

/**
 * State of the service client's session: server address, database and session id.
 */
public final class SessionState {

    private static final SessionState INSTANCE = new SessionState();

    private Object database;
    private String sessionId;
    /**
     * One anonymous factory is created with the instance and returned for its whole life; reset
     * does not replace it.
     */
    private final DataAccessFactory dataAccessFactory = new DataAccessFactory() {
    };

    private SessionState() {
    }

    public static SessionState getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        // Read afresh from a new DefaultSettings on each call instead of being cached here.
        return new DefaultSettings().getString(ServiceClientSettings.SERVER_URL);
    }

    public synchronized void setDatabase(final Object db) {
        this.database = db;
    }

    public DataAccessFactory getDataAccessFactory() {
        return dataAccessFactory;
    }

    public synchronized void setSessionId(final String id) {
        this.sessionId = id;
    }

    /**
     * Clears the id and the database together under one lock.
     */
    public synchronized void reset() {
        sessionId = null;
        database = null;
    }
}
