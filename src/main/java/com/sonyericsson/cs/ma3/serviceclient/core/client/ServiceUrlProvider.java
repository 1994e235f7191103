/*
 * Gives one content-server search URL per device identifier for a kind and format.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.client;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

import java.util.List;

/**
 * The URLs of the content server where the services of a device are searched.
 */
public interface ServiceUrlProvider {

    List<String> getSearchUrls(DataIdentifier[] identifiers, String kind, String format);
}
