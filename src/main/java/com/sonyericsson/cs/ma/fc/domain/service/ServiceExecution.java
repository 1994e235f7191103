/*
 * Defines how a prepared service is run against a device, and keeps a process-wide product id. The
 * id sits in one AtomicLong that every implementation shares, so setProductId changes the value
 * that any later run reads. A run reports progress through the monitor and can end with a user
 * cancel, a DownloadException or a disconnect.
 */
package com.sonyericsson.cs.ma.fc.domain.service;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.fc.domain.execution.DeviceDisconnectedException;
import com.sonyericsson.cs.ma.fc.domain.execution.DownloadException;
import com.sonyericsson.cs.ma.fc.domain.execution.UserInteraction;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A prepared run of a service on a device.
 */
public interface ServiceExecution {

    /** The product that the next service runs on. */
    AtomicLong PRODUCT_ID = new AtomicLong();

    /**
     * Interface fields are implicitly public static final, so this replaces the one shared value
     * for every reader. The AtomicLong makes the new value visible to other threads without extra
     * locking.
     */
    static void setProductId(final long id) {
        PRODUCT_ID.set(id);
    }

    /**
     * Runs the service on the device.
     *
     * @param interaction what the service asks of the user
     * @param monitor the progress of the run
     * @throws UserCanceledException if the user canceled the service
     * @throws DeviceDisconnectedException if the service did not succeed on the device
     */
    void execute(UserInteraction interaction, ProgressMonitor monitor)
            throws UserCanceledException, DownloadException, DeviceDisconnectedException;
}
