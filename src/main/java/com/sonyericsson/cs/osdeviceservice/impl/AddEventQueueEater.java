/*
 * Runs as a worker loop that blocks on the service's add queue and passes each device node it
 * takes to the service, which sends an added-device event to the listeners.
 */
package com.sonyericsson.cs.osdeviceservice.impl;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

class AddEventQueueEater implements Runnable {

    private final OSDeviceServiceImpl service;

    AddEventQueueEater(final OSDeviceServiceImpl service) {
        this.service = service;
    }

    /**
     * {@inheritDoc}
     */
    public void run() {
        while (true) {
            try {
                final DeviceNode dn = service.addQueue
                        .takeFirst();
                service.processDeviceAdded(dn);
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
