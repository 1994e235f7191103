package com.sonyericsson.cs.ma3.serviceclient.core.handling.connection;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicContext;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.IdentificationResult;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;

/**
 * The connected device that a service runs on: its channel. A restart runs the operation and goes on on the same
 * channel; no reset, SIM lock or tag activation is asked for. Nothing in the program makes the TESS API's
 * identification result or statistics of a device, so it has none (README).
 */
class DeviceLogicContext implements ServiceLogicContext {

    private final GenericCommunicationChannel channel;

    DeviceLogicContext(final GenericCommunicationChannel channel) {
        this.channel = channel;
    }

    @Override
    public GenericCommunicationChannel getChannel() {
        return channel;
    }

    @Override
    public IdentificationResult getIdentificationResult() {
        return null;
    }

    @Override
    public StatisticsUtil getStatisticsUtil() {
        return null;
    }

    @Override
    public GenericCommunicationChannel restart(final RestartOperation operation, final long timeout)
            throws ServiceException {
        operation.execute();
        return channel;
    }

    @Override
    public boolean isRestartAllowed() {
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
