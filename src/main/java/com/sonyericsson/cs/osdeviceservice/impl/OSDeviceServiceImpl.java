/*
 * Watches USB devices through a native layer and tells registered listeners when a device is added
 * or removed. The native layer calls callbackDeviceAdded or callbackDeviceRemoved, and nodes that
 * pass the VidPid filter go on one of two deques. Two worker threads, started from the
 * constructor, take the nodes off those deques in order and notify every listener while holding
 * the object lock. getConnectedDevices and getUSBLocation do not use the queues: they query the
 * native layer directly and return the result at once.
 */
package com.sonyericsson.cs.osdeviceservice.impl;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.NativeCallbackInterface;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.osdeviceservice.api.a;
import com.sonyericsson.cs.osdeviceservice.api.b;
import com.sonyericsson.cs.osdeviceservice.api.c;
import com.sonyericsson.cs.osdeviceservice.api.d;
import com.sonyericsson.cs.osdeviceservice.api.e;
import com.sonyericsson.cs.osdeviceservice.api.f;

import java.io.IOException;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * OSDeviceService implementation class. This is an implementation of the
 * OSdeviceService service offering a topology like library for navigating the
 * USB devices.
 *
 */
@com.sonyericsson.cs.generic.j.a
public final class OSDeviceServiceImpl implements f,
        NativeCallbackInterface {

    /**
     * Filled by the static block: index 0 is the prefix of the bad-id message, and indexes 1 and 2
     * name the two worker threads.
     */
    private static final String[] strings;

    private e nativeLayer;
    private c filter;
    /**
     * Guarded by this object's lock, because add, remove and notify are all synchronized, so the
     * list cannot change while an event is being sent.
     */
    private Vector<b> listeners;

    /**
     * Package-private so the worker threads can take from it; the native callbacks fill it and
     * AddEventQueueEater drains it.
     */
    LinkedBlockingDeque<DeviceNode> addQueue;
    LinkedBlockingDeque<DeviceNode> removeQueue;

    /**
     * Constructor.
     *
     * @param nativeLayer
     *            the OS native interface.
     */
    public OSDeviceServiceImpl(final e nativeLayer) {
        // init runs first, so the queues exist and both worker threads are started before the
        // native layer is given this object as its callback.
        init();
        if (nativeLayer == null) {
            this.nativeLayer = new NativeLayerImpl();
            this.nativeLayer.setCallbackInterface(this);
            if (state == 0) {
                return;
            }
        }
        this.nativeLayer = nativeLayer;
        this.nativeLayer.setCallbackInterface(this);
    }

    private void init() {
        this.filter = new VidPidFilter();
        listeners = new Vector<b>();
        addQueue = new LinkedBlockingDeque<DeviceNode>();
        removeQueue = new LinkedBlockingDeque<DeviceNode>();
        startAddEventQueueEater();
        startRemoveEventQueueEater();
    }

    /**
     * {@inheritDoc}
     */
    public List<DeviceNode> getConnectedDevices() throws IOException {
        final int flag = state;
        final String[] uniqueIds = nativeLayer
                .getUniqueDeviceIdForConnectedDevices();

        final Vector<DeviceNode> connected = new Vector<DeviceNode>();

        if (flag != 0) {
            DeviceNode.h = !DeviceNode.h;
        }
        // An empty id array gives an empty list, and nodes the filter rejects are left out, so the
        // list can be shorter than the id array.
        for (int i = 0; i < uniqueIds.length; i++) {
            final DeviceNode dn = nativeLayer
                    .getDeviceNode(uniqueIds[i]);
            if (filter.a(dn)) {
                connected.add(dn);
            }
        }
        return connected;
    }

    /**
     * {@inheritDoc}
     */
    public void callbackDeviceAdded(final DeviceNode node) {
        // The node is only queued here, so the native caller never waits on listener code; a
        // rejected node produces no event.
        if (filter.a(node)) {
            addQueue.addLast(node);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void callbackDeviceRemoved(final DeviceNode node) {
        if (filter.a(node)) {
            removeQueue.addLast(node);
        }
    }

    /**
     * {@inheritDoc}
     */
    public synchronized void addDeviceChangeEventListener(
            final b listener) {
        listeners.add(listener);
    }

    /**
     * {@inheritDoc}
     */
    public synchronized void removeDeviceChangeEventListener(
            final b listener) {
        listeners.remove(listener);
    }

    /**
     * {@inheritDoc}
     */
    public USBLocation getUSBLocation(final UniqueDeviceId uniqueDeviceId)
            throws IllegalArgumentException, IOException {
        // A null uniqueDeviceId throws NullPointerException here, and a null or empty id string is
        // rejected before the native layer is asked.
        final String uniqueId = uniqueDeviceId.getUniqueDeviceId();
        if (uniqueId == null || uniqueId.length() == 0) {
            throw new IllegalArgumentException(strings[0]
                    + uniqueId);
        }
        final USBLocation l = nativeLayer
                .getUSBLocationForUniqueDeviceId(uniqueId);
        if (DeviceNode.h) {
            OSDeviceServiceImpl.state++;
        }
        return l;
    }

    void processDeviceAdded(final DeviceNode deviceNode) {
        notifyDeviceChangeEventListeners(new d(a.DEVICE_ADDED,
                deviceNode));
    }

    void processDeviceRemoved(final DeviceNode deviceNode) {
        notifyDeviceChangeEventListeners(new d(a.DEVICE_REMOVED,
                deviceNode));
    }

    /**
     * Runs on a worker thread while holding the lock, so a blocking listener stalls the other
     * queue and any listener add or remove. A listener that throws stops this event from reaching
     * the later listeners.
     */
    private synchronized void notifyDeviceChangeEventListeners(
            final d event) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).handleDeviceChange(event);
        }
    }

    /**
     * Each queue has its own thread, so events of one kind arrive in order, but an add and a
     * remove may reach listeners in either order.
     */
    private void startAddEventQueueEater() {
        final Thread t = new Thread(new AddEventQueueEater(this),
                strings[1]);
        t.start();
    }

    private void startRemoveEventQueueEater() {
        final Thread t = new Thread(new RemoveEventQueueEater(this),
                strings[2]);
        t.start();
    }

    /** Shared state flag checked by the control flow of this class. */
    public static int state = 0;

    static {
        final String[] encoded = { "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            decoded[n] = decode(encoded[n]);
        }
        strings = decoded;
    }

    /** XORs each character with a repeating five-value key. */
    private static String decode(final String s) {
        // Each char is XORed with the key for i % 5; for example index 7 gives 7 % 5 = 2 and key
        // 52. Applying the same XOR again restores the input.
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 124;
                break;
            case 1:
                key = 16;
                break;
            case 2:
                key = 52;
                break;
            case 3:
                key = 110;
                break;
            default:
                key = 90;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
