package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.request.ServiceRequest;

/**
 * Sends requests to the server and hands each its response.
 */
public interface RequestExecutor {

    void execute(ServiceRequest... requests) throws CommunicationException;
}