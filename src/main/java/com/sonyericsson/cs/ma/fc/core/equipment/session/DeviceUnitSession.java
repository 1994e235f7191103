/*
 * Contract for the session of one connected device unit. It takes the session from identifying the
 * device, through finding the update services that match it, to preparing a chosen service's run,
 * and then ends the session. Identification comes first, since the matching services are based on
 * the identified device. Both identify and prepareServiceExecution report progress through a
 * ProgressMonitor. Preparation can fail on a user cancel, a download error or a disconnect.
 */
package com.sonyericsson.cs.ma.fc.core.equipment.session;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.common.exception.IdentificationException;
import com.sonyericsson.cs.ma.domain.service.RequestSettings;
import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.core.equipment.unit.DeviceUnit;
import com.sonyericsson.cs.ma.fc.core.matching.ServiceMatch;
import com.sonyericsson.cs.ma.fc.domain.device.DeviceIdentity;
import com.sonyericsson.cs.ma.fc.domain.execution.DeviceDisconnectedException;
import com.sonyericsson.cs.ma.fc.domain.execution.DownloadException;
import com.sonyericsson.cs.ma.fc.domain.service.ServiceExecution;

/**
 * A session of a device unit.
 */
public interface DeviceUnitSession {

    SessionState getState();

    ServiceItem getService();

    /**
     * The unit this session belongs to, so callers can reach the unit's identity through it.
     */
    DeviceUnit getDeviceUnit();

    /**
     * Identifies the device, waiting until its identification is ready to run.
     *
     * @return what the identification found
     * @throws IdentificationException if the device could not be identified
     */
    DeviceIdentity identify(ProgressMonitor monitor) throws IdentificationException;

    /** @return the update services that match the identified device */
    ServiceMatch getMatchingUpdateServices();

    /** Ends the session. */
    void terminate();

    /**
     * Downloads what the service needs and prepares its run on the device.
     */
    ServiceExecution prepareServiceExecution(ServiceInfo service, RequestSettings settings, ProgressMonitor monitor)
            throws UserCanceledException, DownloadException, DeviceDisconnectedException;
}
