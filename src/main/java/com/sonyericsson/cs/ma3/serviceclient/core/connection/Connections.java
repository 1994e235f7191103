/*
 * Static registry that creates in-memory connections and closes them together. open returns a new
 * connection that starts open and records it; closeAll closes every recorded one and then forgets
 * them all. Both methods lock on the class, so any thread may call them.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.connection;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens and closes the connections to the server.
 */
public final class Connections {

    /**
     * Holds every connection from open until the next closeAll, including ones already closed on
     * their own.
     */
    private static final List<Connection> OPEN = new ArrayList<Connection>();

    private Connections() {
    }

    public static synchronized Connection open() {
        final Connection connection = new Connection() {
            private boolean open = true;

            public boolean isOpen() {
                return open;
            }

            public void close() {
                open = false;
            }
        };
        OPEN.add(connection);
        return connection;
    }

    public static synchronized void closeAll() {
        for (Connection connection : OPEN) {
            connection.close();
        }
        OPEN.clear();
    }
}
