/*
 * Wraps a unit entity and carries its device identity, which is set after construction and read
 * through a(). Equality and hash follow the wrapped entity's reference, so two wrappers of one
 * entity act as the same cache key.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.unit;

import com.sonyericsson.cs.ma.fc.core.equipment.unit.DeviceUnit;
import com.sonyericsson.cs.ma.fc.domain.device.DeviceIdentity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UnitEntity;

/**
 * The device unit of a unit entity.
 */
public class DeviceUnitImpl implements DeviceUnit {

    private final UnitEntity unit;
    /**
     * Volatile, so an identity set on one thread is seen by readers on another; it is null until
     * setIdentity runs.
     */
    private volatile DeviceIdentity identity;

    public DeviceUnitImpl(final UnitEntity unit) {
        this.unit = unit;
    }

    public UnitEntity getUnit() {
        return unit;
    }

    @Override
    public DeviceIdentity a() {
        return identity;
    }

    public void setIdentity(final DeviceIdentity identity) {
        this.identity = identity;
    }

    @Override
    public boolean equals(final Object other) {
        // Reference equality on the entity, which agrees with the identity hash below, so equal
        // wrappers always hash alike.
        return other instanceof DeviceUnitImpl && ((DeviceUnitImpl) other).unit == unit;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(unit);
    }
}
