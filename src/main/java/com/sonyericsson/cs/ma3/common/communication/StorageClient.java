/*
 * Contract for reading typed locator data from storage addressed by a base URL. Each typed getter
 * takes a ResourceName and either returns one kind of data object or throws
 * GeneratedStorageCommunicationException. getObjectifier exposes the Objectifier an implementation
 * hands to its fetches.
 */
package com.sonyericsson.cs.ma3.common.communication;

import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.data.locator.ATCommandSet;
import com.sonyericsson.cs.ma3.common.data.locator.ResourceName;
import com.sonyericsson.cs.ma3.common.data.locator.ServiceSearchHistory;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfoList;

public interface StorageClient {
    ATCommandSet getAtCommandSet(ResourceName resourceName) throws GeneratedStorageCommunicationException;

    String getBaseUrl();

    Objectifier getObjectifier();

    ScriptSearchInfoList getScriptSearchInfoList(ResourceName resourceName) throws GeneratedStorageCommunicationException;

    ServiceSearchHistory getServiceSearchHistory(ResourceName resourceName) throws GeneratedStorageCommunicationException;
}
