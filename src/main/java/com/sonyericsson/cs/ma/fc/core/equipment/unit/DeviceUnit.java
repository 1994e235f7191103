package com.sonyericsson.cs.ma.fc.core.equipment.unit;

import com.sonyericsson.cs.ma.fc.domain.device.DeviceIdentity;

/**
 * A unit of a connected device.
 */
public interface DeviceUnit {

    /** @return what the identification of the unit found, null before it is identified */
    DeviceIdentity a();
}
