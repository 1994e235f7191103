/*
 * Searches the server for a device's services. findUpdates gives the update search result for the
 * device's identifiers, optionally refreshed, and findRemoteServices lists its services.
 * locateService returns the item to use for a found service under a progress monitor. Search
 * failures are SearchException, and locating can fail remotely or be cancelled.
 */
package com.sonyericsson.cs.ma.fc.core.services;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.core.exception.SearchException;
import com.sonyericsson.cs.ma.fc.core.update.UpdateSearchResult;
import com.sonyericsson.cs.ma3.serviceclient.core.remote.RemoteServiceException;

import java.util.Collection;
import java.util.List;

/**
 * Finds the services of the server for a device's identifiers.
 */
public interface NetworkService {

    ServiceItem locateService(ServiceItem service, ProgressMonitor monitor)
            throws UserCanceledException, RemoteServiceException;

    UpdateSearchResult findUpdates(Collection<Identifier> identifiers, boolean refresh) throws SearchException;

    List<ServiceItem> findRemoteServices(Collection<Identifier> identifiers) throws SearchException;
}
