/*
 * Holds one shared instance with a running flag. stop clears the flag while holding the instance's
 * monitor, so it never interleaves with other synchronized members of the instance.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.service.runtime;

/**
 * The run time of the services: running while a session runs a service.
 */
public final class ServiceRuntime {

    private static final ServiceRuntime INSTANCE = new ServiceRuntime();

    private boolean running;

    private ServiceRuntime() {
    }

    public static ServiceRuntime getInstance() {
        return INSTANCE;
    }

    public synchronized void stop() {
        running = false;
    }
}
