/*
 * Runs as a worker loop that blocks on the service's remove queue and passes each device node it
 * takes to the service, which sends a removed-device event to the listeners.
 */
package com.sonyericsson.cs.osdeviceservice.impl;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

class RemoveEventQueueEater implements Runnable {

    private final OSDeviceServiceImpl service;

    RemoveEventQueueEater(final OSDeviceServiceImpl service) {
        this.service = service;
    }

    /**
     * {@inheritDoc}
     */
    public void run() {
        while (true) {
            try {
                final DeviceNode dn = service.removeQueue
                        .takeFirst();
                service.processDeviceRemoved(dn);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            } catch (RuntimeException e) {
                // A failing delivery is only printed, so the loop goes on with the next queued
                // node.
                e.printStackTrace();
            }
        }
    }
}
