package com.sonyericsson.cs.ma3.serviceclient.core.api;

/**
 * The service client's connection to the server.
 */
public interface ServiceClient extends com.sonyericsson.cs.ma3.serviceclient.core.service.ServiceClient {
}
