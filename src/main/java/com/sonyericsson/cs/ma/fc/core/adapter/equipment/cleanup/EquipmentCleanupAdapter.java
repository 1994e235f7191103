/*
 * Wraps a DeviceCleanup as an EquipmentCleanup; it keeps the given cleanup in a final field and
 * declares no methods of its own.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.cleanup;

import com.sonyericsson.cs.ma.devicecleanup.DeviceCleanup;
import com.sonyericsson.cs.ma.fc.core.equipment.cleanup.EquipmentCleanup;

/**
 * The equipment cleanup of the device cleanup.
 */
public class EquipmentCleanupAdapter implements EquipmentCleanup {

    private final DeviceCleanup cleanup;

    public EquipmentCleanupAdapter(final DeviceCleanup cleanup) {
        this.cleanup = cleanup;
    }
}
