/*
 * Lookup of connected equipment: two getEquipment overloads, one keyed by a DeviceEntity and one
 * by a DeviceUnit, beside register and unregister.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.registry;

import com.sonyericsson.cs.ma.fc.core.equipment.unit.DeviceUnit;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity;

/**
 * The connected equipment.
 */
public interface EquipmentRegistry {

    void register(Equipment equipment);

    void unregister(Equipment equipment);

    Equipment getEquipment(DeviceEntity device);

    Equipment getEquipment(DeviceUnit unit);
}
