package com.sonyericsson.cs.ma.fc.core.provider;

/**
 * Service interface of the client provider.
 */
public interface ClientProvider {
}
