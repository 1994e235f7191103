/*
 * Gives access to the client request that an object sends to the server.
 */
package com.sonyericsson.cs.ma3.transport.client;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Holds the request that is sent to the server.
 */
public interface RequestHolder {

    ClientRequest getRequest();
}
