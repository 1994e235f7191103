/*
 * Static factory that cannot be instantiated: a standalone unit's key is named by the unit's
 * string form, a device's key by its getName.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.registry;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.StandaloneUnitEntity;

/**
 * Creates the equipment of devices and units.
 */
public final class EquipmentFactory {

    private EquipmentFactory() {
    }

    public static Equipment create(final StandaloneUnitEntity unit) {
        // String.valueOf turns a null unit into the name "null" rather than throwing; a null
        // device in the other overload throws NullPointerException.
        return new Equipment(unit, String.valueOf(unit));
    }

    public static Equipment create(final DeviceEntity device) {
        return new Equipment(device, device.getName());
    }
}
