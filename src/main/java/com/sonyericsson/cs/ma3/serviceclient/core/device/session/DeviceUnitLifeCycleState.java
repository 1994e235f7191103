/*
 * States of a device unit, from connection through identification and a service run to
 * termination.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

/**
 * The life cycle of a device unit.
 */
public enum DeviceUnitLifeCycleState {
    CONNECTED, READY_TO_IDENTIFY, RUNNING_IDENTIFICATION, IDENTIFIED, CHOOSE_SERVICE, SYNCHRONIZING_SERVICE,
    READY_TO_RUN_SERVICE, RUNNING_SERVICE, SUCCESSFULLY_TERMINATED, FAILURE_TERMINATED;

    /**
     * True only for the two end states, success and failure; every other state is still in
     * progress.
     */
    public boolean isTerminated() {
        return this == SUCCESSFULLY_TERMINATED || this == FAILURE_TERMINATED;
    }
}
