/*
 * Service lookup for an identified device: it lists local services, remote services and available
 * updates, and prepares a job for a chosen service. The remote lookup and the update search may
 * fail with SearchException, while the local list never declares a failure.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.domain.service.ServiceCategory;
import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.core.exception.SearchException;
import com.sonyericsson.cs.ma.fc.core.update.UpdateSearchResult;
import com.sonyericsson.cs.ma.fc.domain.job.Job;
import com.sonyericsson.cs.ma.fc.domain.job.JobException;

import java.util.List;

/**
 * Finds the services that match an identified device.
 */
public interface MatchingServiceFinder {

    Job prepareServiceExecution(ServiceItem service, ServiceCategory settings, ProgressMonitor monitor)
            throws UserCanceledException, JobException;

    void abortSynchDeviceDisconnected();

    UpdateSearchResult getAvailableUpdates() throws SearchException;

    List<ServiceItem> getAvailableLocalServices();

    /**
     * Tells whether a remote service lookup can be made at all before getAvailableRemoteServices
     * is tried.
     */
    boolean isGetAvailableRemoteServicesPossible();

    List<ServiceItem> getAvailableRemoteServices() throws SearchException;
}
