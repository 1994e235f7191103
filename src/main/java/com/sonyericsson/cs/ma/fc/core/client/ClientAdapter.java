package com.sonyericsson.cs.ma.fc.core.client;

/**
 * Client side adapter of the service client.
 */
public interface ClientAdapter {
}
