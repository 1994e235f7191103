/*
 * Callback with one method, which receives each new DeviceUnitLifeCycleState of a device unit.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.session;

import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceUnitLifeCycleState;

/**
 * Told of the life state of a device unit.
 */
public interface DeviceUnitLifeCycleListener {

    void setLifeState(DeviceUnitLifeCycleState state);
}
