/*
 * Decision hook: the device manager calls accept with a node, a state code and a capability, and
 * skips the node when accept returns false.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.filter;

import com.sonyericsson.cs.ma.fc.device.capability.DeviceCapability;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

/**
 * Decides which device nodes the device manager takes.
 */
public interface NodeFilter {

    boolean accept(DeviceNode node, int state, DeviceCapability capability);
}
