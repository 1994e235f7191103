package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma.fc.device.capability.DeviceCapability;
import com.sonyericsson.cs.ma3.serviceclient.core.device.filter.NodeFilter;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

/**
 * {@link NodeFilter} implementation
 *
 *
 */
class DeviceNodeFilter implements NodeFilter {
    final DeviceManagerActivator activator;
    private final boolean allowNoResponse;
    private final boolean checkCapability;
    private final DeviceNodeHandler deviceNodeHandler;

    /**
     * Constructor
     *
     * @param activator {@link DeviceManagerActivator}
     * @param allowNoResponse Whether nodes in state 4 are allowed
     * @param checkCapability Whether the node's capability is checked
     * @param deviceNodeHandler {@link DeviceNodeHandler}
     */
    DeviceNodeFilter(DeviceManagerActivator activator, boolean allowNoResponse, boolean checkCapability,
            DeviceNodeHandler deviceNodeHandler) {
        this.activator = activator;
        this.allowNoResponse = allowNoResponse;
        this.checkCapability = checkCapability;
        this.deviceNodeHandler = deviceNodeHandler;
    }

    /**
     * {@inheritDoc}
     */
    public boolean accept(DeviceNode node, int state, DeviceCapability capability) {
        boolean allow = true;
        if (state != 4 || allowNoResponse) {
            if (checkCapability) {
                allow = capability.isSupported();
            }
        } else {
            allow = false;
            if (AdapterFlags.flowFlag && checkCapability) {
                allow = capability.isSupported();
            }
        }

        if (!allow) {
            handleRejectedNode(node);
        }

        return allow;
    }

    /**
     * Called by {@link #accept(DeviceNode, int, DeviceCapability)} when a filter
     * rejects a node.
     *
     * @param node The rejected node.
     */
    public void handleRejectedNode(DeviceNode node) {
        deviceNodeHandler.handleRejectedNode(node);
    }
}
