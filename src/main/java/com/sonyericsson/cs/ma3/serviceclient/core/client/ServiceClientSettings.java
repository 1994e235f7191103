/*
 * Names of the service client's settings, looked up through the settings store; ServiceClient
 * reads CONTENT_URL as its base URL.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.client;

/**
 * The names of the service client's settings.
 */
public final class ServiceClientSettings {

    /** Whether scripts and products come from the content server rather than from the update server. */
    public static final String SERVICE_ENABLED = "serviceclient.service.enabled";

    /** The {@link com.sonyericsson.cs.ma3.common.ObjectifierType} of the content server's files. */
    public static final String OBJECTIFIER_TYPE = "serviceclient.objectifier";

    /** The URL the requests to the update server are posted to. */
    public static final String SERVER_URL = "serviceclient.server.url";

    /** The base URL of the content server. */
    public static final String CONTENT_URL = "serviceclient.content.url";

    private ServiceClientSettings() {
    }
}
