package com.sonyericsson.cs.device.servicelogic;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.IdentificationResult;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;

/**
 * The device that a {@link ServiceLogic} runs on, and what the run may do with it.
 */
public interface ServiceLogicContext {

    /**
     * @return The channel to the device.
     */
    GenericCommunicationChannel getChannel();

    /**
     * @return The identification of the device.
     */
    IdentificationResult getIdentificationResult();

    /**
     * @return Where the run stores its statistics.
     */
    StatisticsUtil getStatisticsUtil();

    /**
     * Restarts the device with the operation and waits for it to come back.
     *
     * @param operation How the device is restarted.
     * @param timeout The time to wait for the device, in ms.
     * @return The channel to the restarted device.
     * @throws ServiceException if the device could not be restarted.
     */
    GenericCommunicationChannel restart(RestartOperation operation, long timeout) throws ServiceException;

    /**
     * @return True if the run may restart the device (to switch the connection speed).
     */
    boolean isRestartAllowed();

    /**
     * @return True if the user data of the device is to be reset.
     */
    boolean isResetRequested();

    /**
     * @return True if a SIM lock is to be written.
     */
    boolean isSimLockRequired();

    /**
     * @return True if the tag activation is to be written.
     */
    boolean isTagActivation();
}
