/*
 * Base for the identification state machine's steps: execute runs one step with the abort flag and
 * the shared session, and returns the next state.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ConfigurableDeviceEntity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity;

abstract class AbstractIdentificationState {

	private final DeviceEntity entity;

    protected AbstractIdentificationState(DeviceEntity entity) {
		this.entity = entity;
	}

    abstract StatemachineState execute(boolean aborted, IdentificationSession session);

	/**
	 * Does nothing unless the entity is a ConfigurableDeviceEntity, so a null entity is also
	 * ignored.
	 */
	protected final void applyToEntity(int key, int value) {
		if (entity instanceof ConfigurableDeviceEntity) {
			((ConfigurableDeviceEntity) entity).setValue(key, value);
		}
	}
	
}
