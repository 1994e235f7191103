// Stand-in for the operating system's USB device layer.
package com.sonyericsson.cs.standin;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.NativeCallbackInterface;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.e;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the operating system's USB device layer (not the real one): the machine's list of plugged devices,
 * changed by {@link #plug} and {@link #unplug}, which tell the callbacks as the system's hot-plug events do.
 */
public class OsDevicesStandIn implements e {

    private static final Map<String, DeviceNode> DEVICES = new LinkedHashMap<String, DeviceNode>();
    private static final List<NativeCallbackInterface> CALLBACKS = new ArrayList<NativeCallbackInterface>();

    public static void plug(DeviceNode node) {
        for (NativeCallbackInterface callback : callbacks(node, true)) {
            callback.callbackDeviceAdded(node);
        }
    }

    public static void unplug(DeviceNode node) {
        for (NativeCallbackInterface callback : callbacks(node, false)) {
            callback.callbackDeviceRemoved(node);
        }
    }

    private static synchronized List<NativeCallbackInterface> callbacks(DeviceNode node, boolean plugged) {
        String id = node.getUniqueDeviceId().getUniqueDeviceId();
        if (plugged ? DEVICES.put(id, node) != null : DEVICES.remove(id) == null) {
            return new ArrayList<NativeCallbackInterface>();
        }
        return new ArrayList<NativeCallbackInterface>(CALLBACKS);
    }

    @Override
    public DeviceNode getDeviceNode(String uniqueDeviceId) {
        synchronized (OsDevicesStandIn.class) {
            DeviceNode node = DEVICES.get(uniqueDeviceId);
            if (node == null) {
                throw new IllegalArgumentException(uniqueDeviceId);
            }
            return node;
        }
    }

    @Override
    public String[] getUniqueDeviceIdForConnectedDevices() {
        synchronized (OsDevicesStandIn.class) {
            return DEVICES.keySet().toArray(new String[0]);
        }
    }

    @Override
    public void setCallbackInterface(NativeCallbackInterface callback) {
        synchronized (OsDevicesStandIn.class) {
            CALLBACKS.add(callback);
        }
    }

    @Override
    public USBLocation getUSBLocationForUniqueDeviceId(String uniqueDeviceId) throws IOException {
        synchronized (OsDevicesStandIn.class) {
            DeviceNode node = DEVICES.get(uniqueDeviceId);
            if (node == null) {
                throw new IOException(uniqueDeviceId + " is not connected");
            }
            return node.getUSBLocation();
        }
    }
}
