/*
 * Contract of a server connection: ask whether it is open, and close it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.connection;

/**
 * A connection to the server.
 */
public interface Connection {

    boolean isOpen();

    void close();
}
