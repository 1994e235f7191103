/*
 * Turns a service item, the identifiers read from the connected device and the session's
 * statistics into a runnable job. It fails with a JobException when no job can be built.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handling.connection;

import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.domain.job.Job;
import com.sonyericsson.cs.ma.fc.domain.job.JobException;
import com.sonyericsson.cs.ma3.serviceclient.core.data.source.IdentifierSource;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.SessionStatistics;

/**
 * Prepares the job that runs a service on a device.
 */
public interface ConnectionService {

    Job split(ServiceItem service, IdentifierSource identifiers, SessionStatistics statistics) throws JobException;
}
