/*
 * Stores a DeviceUpdateContext as its enum ordinal and reads it back by index, so the stored
 * numbers depend on the enum's declaration order.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DeviceUpdateContext;

/**
 * The number under which a device update context is stored.
 */
final class DeviceUpdateContextMapper {

    private DeviceUpdateContextMapper() {
    }

    static int toId(final DeviceUpdateContext context) {
        return context.ordinal();
    }

    static DeviceUpdateContext toContext(final int id) {
        // An id outside the enum's range throws ArrayIndexOutOfBoundsException.
        return DeviceUpdateContext.values()[id];
    }
}
