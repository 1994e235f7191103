/*
 * Switches the device manager on and off and reports whether it is active.
 */
package com.sonyericsson.cs.ma.fc.core.context;

/**
 * Activates and deactivates the device manager.
 */
public interface DeviceLifecycle {

    ActivationResult activate(boolean checkCapability, boolean allowNoResponse, boolean checkState);

    void deactivate();

    boolean isActive();
}
