package com.sonyericsson.cs.ma3.serviceclient.core.handler.extension;

/**
 * Service interface of the extensions of the local database.
 */
public interface ExtensionService {
}
