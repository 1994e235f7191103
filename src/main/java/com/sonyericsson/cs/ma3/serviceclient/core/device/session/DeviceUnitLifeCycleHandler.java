/*
 * Adds two user-driven steps to the session callbacks. One runs the identification with progress
 * reporting and may fail with StatusException. The other prepares a service execution for a chosen
 * service and request settings; the user may cancel it, and it may fail with
 * ServiceExecutionException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.domain.service.RequestSettings;
import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.domain.service.ServiceExecution;
import com.sonyericsson.cs.ma.fc.domain.service.ServiceExecutionException;
import com.sonyericsson.cs.ma.status.StatusException;

/**
 * The user's side of a device unit's life cycle.
 */
public interface DeviceUnitLifeCycleHandler extends DeviceSession {

    void runIdentification(ProgressMonitor monitor) throws StatusException;

    ServiceExecution prepareServiceExecution(ServiceItem service, RequestSettings settings, ProgressMonitor monitor)
            throws UserCanceledException, ServiceExecutionException;
}
