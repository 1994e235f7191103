/*
 * ServiceConnection builds one of these for each job. It captures the channel once, at
 * construction, so every later call, restart included, returns that same channel object. The
 * identification view and the statistics view both wrap the same SessionStatistics object, so what
 * a service stores through the statistics util and what identification reads go through one shared
 * session record.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handling.connection;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicContext;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.IdentificationResult;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;
import com.sonyericsson.cs.ma3.serviceclient.core.data.source.IdentifierSource;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.SessionStatistics;

/**
 * The connected device that a service runs on, in the session that identified it: its channel, its identification
 * and the session's statistics. A restart runs the operation and goes on on the same channel; no reset, SIM lock or
 * tag activation is asked for.
 */
class DeviceLogicContext implements ServiceLogicContext {

    private final GenericCommunicationChannel channel;
    private final IdentificationResult identification;
    private final StatisticsUtil statistics;

    DeviceLogicContext(final IdentifierSource identifiers, final SessionStatistics session) {
        // Read once, here, so a channel that the device activates later is not seen by this
        // context.
        this.channel = identifiers.getDevice().getActiveCommunicationChannel();
        this.identification = new SessionIdentification(identifiers, session);
        this.statistics = new SessionStatisticsUtil(session);
    }

    @Override
    public GenericCommunicationChannel getChannel() {
        return channel;
    }

    @Override
    public IdentificationResult getIdentificationResult() {
        return identification;
    }

    @Override
    public StatisticsUtil getStatisticsUtil() {
        return statistics;
    }

    @Override
    public GenericCommunicationChannel restart(final RestartOperation operation, final long timeout)
            throws ServiceException {
        // Runs the restart operation on the caller's thread. Anything the operation throws
        // propagates to the service. Afterwards it returns the channel captured at construction.
        operation.execute();
        return channel;
    }

    @Override
    public boolean isRestartAllowed() {
        // Restarts are always allowed, so a service may call restart at any point in its run.
        return true;
    }

    @Override
    public boolean isResetRequested() {
        return false;
    }

    @Override
    public boolean isSimLockRequired() {
        return false;
    }

    @Override
    public boolean isTagActivation() {
        return false;
    }
}
