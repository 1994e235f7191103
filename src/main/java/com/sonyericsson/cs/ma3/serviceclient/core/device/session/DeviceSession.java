/*
 * Callbacks that the identification makes on a device session: readiness to identify, service
 * selection, failure, termination, and start with statistics.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

/**
 * A device session as the identification sees it.
 */
public interface DeviceSession {

    void readyToIdentify(IdentificationExecutor executor);

    void selectAndRunService(MatchingServiceFinder finder);

    void setFailed(String message, Exception cause);

    void terminate();

    void notifyStarted(SessionStatistics statistics);
}
