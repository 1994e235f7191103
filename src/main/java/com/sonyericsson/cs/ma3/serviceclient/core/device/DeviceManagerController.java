/*
 * Keeps one entry per device reported by the service registered under f's class name. activate
 * looks that service up, registers a listener and passes every connected device to added; the
 * listener then routes later add events to added and all other events to removed. added filters
 * the node, opens a serial channel, tells the session handler and starts a daemon thread that runs
 * a ScriptExecutor for it. removed aborts that executor, closes the channel and tells the handler.
 * All shared state is static and guarded by the class lock, except that the listener is removed
 * outside it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.devicemanager.context.DeviceManagerContext;
import com.sonyericsson.cs.ma.fc.core.adapter.identification.ScriptExecutor;
import com.sonyericsson.cs.ma.fc.device.capability.DeviceCapability;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.device.io.SerialDeviceChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.config.DeviceManagerSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntityParameters;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.RestartingDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UnitEntity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.filter.NodeFilter;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSession;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionHandler;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.a;
import com.sonyericsson.cs.osdeviceservice.api.b;
import com.sonyericsson.cs.osdeviceservice.api.d;
import com.sonyericsson.cs.osdeviceservice.api.f;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * The device manager: takes the devices of the operating system's device service that the filter accepts, tells the
 * session handler of each, and runs the identification script of each in a thread of its own.
 */
public final class DeviceManagerController {

    /** State of a node that answers. */
    private static final int RESPONDING = 0;

    private static final LoggerInterface LOGGER = LoggingHandler.createLogger();
    private static final RestartHandler RESTART_HANDLER = new RestartHandler();
    /**
     * Maps each node to its entry, guarded by the class lock. A key is present only after the
     * channel opened and the executor was created, and it stays until removed takes it out.
     */
    private static final Map<DeviceNode, Entry> DEVICES = new HashMap<DeviceNode, Entry>();
    private static DeviceManagerContext context;
    private static NodeFilter filter;
    /**
     * Non-null exactly while active; activate returns early when it is set, so a second activate
     * is a no-op.
     */
    private static f service;
    /**
     * Any event whose type is not DEVICE_ADDED is treated as a removal. Both handlers are static
     * synchronized methods, so each event takes the class lock.
     */
    private static final b LISTENER = new b() {
        public void handleDeviceChange(final d event) {
            if (event.getType() == a.DEVICE_ADDED) {
                added(event.getDeviceNode());
            } else {
                removed(event.getDeviceNode());
            }
        }
    };

    private DeviceManagerController() {
    }

    public static void activate(final DeviceManagerContext managerContext,
            final DeviceManagerSettings settings, final NodeFilter nodeFilter) {
        synchronized (DeviceManagerController.class) {
            if (service != null) {
                return;
            }
            final BundleContext bundle = FrameworkUtil.getBundle(DeviceManagerController.class).getBundleContext();
            final ServiceReference reference = bundle.getServiceReference(f.class.getName());
            // With no such service registered, the controller stays inactive and context and
            // filter are not set.
            if (reference == null) {
                return;
            }
            context = managerContext;
            filter = nodeFilter;
            service = (f) bundle.getService(reference);
            // The listener is registered before the connected devices are listed, so a device that
            // arrives in between is still seen. A node reported both ways is handled once, because
            // added skips nodes already in DEVICES.
            service.addDeviceChangeEventListener(LISTENER);
            try {
                for (DeviceNode node : service.getConnectedDevices()) {
                    added(node);
                }
                return;
            } catch (final IOException e) {
                // deactivated below, outside this class's lock, as deactivate removes the listener
            }
        }
        // Reached only when listing the connected devices threw; deactivate then removes the
        // listener and every node added so far.
        deactivate();
    }

    public static void deactivate() {
        final f stopped;
        synchronized (DeviceManagerController.class) {
            // service is cleared first, so any add event that arrives during the removals below is
            // ignored by added.
            stopped = service;
            service = null;
            // Iterates over a copy of the keys because removed deletes from DEVICES; iterating the
            // live key set would throw ConcurrentModificationException.
            for (DeviceNode node : new HashSet<DeviceNode>(DEVICES.keySet())) {
                removed(node);
            }
        }
        // outside this class's lock: the device service holds its own while it tells the listener of an event
        if (stopped != null) {
            stopped.removeDeviceChangeEventListener(LISTENER);
        }
    }

    /**
     * Uses the same class lock as the synchronized blocks in activate and deactivate.
     */
    public static synchronized boolean isActive() {
        return service != null;
    }

    public static RestartHandler getDeviceRestartHandler() {
        return RESTART_HANDLER;
    }

    /**
     * Does nothing unless the controller is active and the node is new. The capability handed to
     * the filter reports support only when the node has a port name, so a node whose port name is
     * null is offered to the filter as unsupported.
     */
    static synchronized void added(final DeviceNode node) {
        if (service == null || DEVICES.containsKey(node)) {
            return;
        }
        final DeviceCapability capability = new DeviceCapability() {
            public boolean isSupported() {
                return node.getPortName() != null;
            }
        };
        // A null filter accepts every node.
        if (filter != null && !filter.accept(node, RESPONDING, capability)) {
            return;
        }
        final GenericCommunicationChannel channel;
        try {
            channel = new SerialDeviceChannel(node);
            channel.open();
        } catch (final IOException | RuntimeException e) {
            // no port that the channel can open
            LOGGER.info(node.getName() + ": " + e);
            // The failed node is not recorded, so a later add event for it tries again.
            return;
        }
        final Entry entry = new Entry(node, channel);
        final DeviceSessionHandler handler = context.getHandler();
        handler.onDeviceAdded(entry.entity);
        final DeviceSessionFactory factory = new DeviceSessionFactory() {
            public DeviceSession createSession(final DeviceEntity entity, final Device device) {
                // Ignores the Device argument and always passes this entry's unit to the handler.
                return handler.createSession(entity, entry.unit);
            }
        };
        final ScriptExecutor executor = new ScriptExecutor(entry.device, entry.entity, entry.entity, factory);
        // The executor is set before the entry goes into the map, so removed never finds an entry
        // without one.
        entry.executor = executor;
        DEVICES.put(node, entry);
        final Thread thread = new Thread(new Runnable() {
            public void run() {
                executor.run();
            }
        }, node.getName());
        // A daemon thread, so a running identification does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Does nothing for an unknown node. Otherwise it aborts the executor before closing the
     * channel under it, then tells the handler last.
     */
    static synchronized void removed(final DeviceNode node) {
        final Entry entry = DEVICES.remove(node);
        if (entry == null) {
            return;
        }
        entry.executor.abort(true);
        try {
            entry.device.getActiveCommunicationChannel().close();
        } catch (final IOException e) {
            // the device is gone
        }
        context.getHandler().onDeviceRemoved(entry.entity);
    }

    /**
     * A device of the manager.
     */
    private static final class Entry {

        /**
         * entity is named after the node; device hands out the channel opened in added; unit is
         * one empty UnitEntity that every session of this entry shares.
         */
        private final DeviceEntityParameters entity;
        private final DeviceHandler device;
        private final UnitEntity unit = new UnitEntity() {
        };
        /**
         * Not final because added creates the executor from this entry's own fields and assigns it
         * afterwards.
         */
        private ScriptExecutor executor;

        Entry(final DeviceNode node, final GenericCommunicationChannel channel) {
            this.entity = new DeviceEntityParameters(node.getName());
            this.device = new DeviceHandler() {
                public GenericCommunicationChannel getActiveCommunicationChannel() {
                    return channel;
                }
            };
        }
    }

    /**
     * The devices that are being restarted.
     */
    public static final class RestartHandler implements DeviceRestartHandler {

        /**
         * Guarded by this handler's lock, as both methods are synchronized.
         */
        private final Set<RestartingDevice> restarting = new HashSet<RestartingDevice>();

        public synchronized void removeRestartingDevice(final RestartingDevice device) {
            restarting.remove(device);
        }

        public synchronized void clear() {
            restarting.clear();
        }
    }
}
