/*
 * Gets the device service registered under f's class name from the running program's OSGi context.
 * Devices are plugged and unplugged as DeviceNodes, and the test waits up to 5 seconds for each
 * event on a queue fed by a registered listener. One test also activates and deactivates
 * DeviceManagerController around plugging a phone. Another shows that a listener that throws still
 * gets both events and that a later listener is served. The last sends a command sequence through
 * the service registered under b's class name.
 */
package com.sonyericsson.cs.osdeviceservice.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.ma.fc.core.adapter.devicemanager.context.DeviceManagerContext;
import com.sonyericsson.cs.ma3.serviceclient.core.config.DeviceManagerSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManagerController;
import com.sonyericsson.cs.mtp.api.b;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;
import com.sonyericsson.cs.osdeviceservice.api.a;
import com.sonyericsson.cs.osdeviceservice.api.d;
import com.sonyericsson.cs.osdeviceservice.api.f;
import com.sonyericsson.cs.standin.OsDevicesStandIn;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

/**
 * OS-DEVICES: the running program's OS device service lists the phones and tells of plug and unplug, also while
 * the device manager takes the plugged phones; its MTP service answers through the native layer.
 */
class OSDeviceServiceImplTest {

    /**
     * The USB location is "1-" plus the decimal product id, so pid 0xADDE gives "1-44510", which
     * getUSBLocation must return below.
     */
    private static DeviceNode node(String id, int vid, int pid, String port) {
        return new DeviceNode(new UniqueDeviceId(id), "device", "device", port, new USBLocation("1-" + pid),
                new VidPid(vid, pid));
    }

    @Test
    void listsPhonesAndTellsListenersOfPlugAndUnplug() throws Exception {
        BundleContext context = RunningProgram.context();
        f devices = (f) context.getService(context.getServiceReference(f.class.getName()));
        BlockingQueue<d> events = new LinkedBlockingQueue<d>();
        // events::add stays registered for the rest of this test, so every later plug or unplug
        // lands on the queue.
        devices.addDeviceChangeEventListener(events::add);

        DeviceNode cable = node("FTDIBUS\\VID_0403+PID_FC83\\9", 0x0403, 0xFC83, "COM9");
        OsDevicesStandIn.plug(cable);
        // assertSame shows the event carries the very node object that was plugged.
        assertSame(cable, events.poll(5, TimeUnit.SECONDS).getDeviceNode());
        // The device manager opens the plugged phone's port; its session handler (none here) throws, and the
        // phone is not kept half made, so deactivating (finally) ends well.
        assertThrows(NullPointerException.class, () -> DeviceManagerController.activate(
                new DeviceManagerContext(null), DeviceManagerSettings.getDefault(), null));
        // The finally block deactivates the device manager and unplugs the cable even when an
        // assertion in the try fails.
        try {
            DeviceNode phone = node("USB\\VID_0FCE&PID_ADDE\\CB5A1", 0x0FCE, 0xADDE, null);
            OsDevicesStandIn.plug(node("USB\\VID_046D&PID_C52B\\1", 0x046D, 0xC52B, null));
            OsDevicesStandIn.plug(phone);
            // The first event after both plugs is the phone's, so the 0x046D device gave no event;
            // the connected count of 2 is the cable and the phone.
            d added = events.poll(5, TimeUnit.SECONDS);
            assertEquals(a.DEVICE_ADDED, added.getType());
            assertSame(phone, added.getDeviceNode());
            assertEquals(2, devices.getConnectedDevices().size());
            assertEquals(new USBLocation("1-" + 0xADDE), devices.getUSBLocation(phone.getUniqueDeviceId()));

            OsDevicesStandIn.unplug(phone);
            // After the unplug the count drops to 1, leaving only the cable.
            d removed = events.poll(5, TimeUnit.SECONDS);
            assertEquals(a.DEVICE_REMOVED, removed.getType());
            assertEquals(1, devices.getConnectedDevices().size());
            // The device manager left the phone without a port out: a later plug still arrives.
            OsDevicesStandIn.plug(phone);
            assertSame(phone, events.poll(5, TimeUnit.SECONDS).getDeviceNode());
            OsDevicesStandIn.unplug(phone);
        } finally {
            DeviceManagerController.deactivate();
            OsDevicesStandIn.unplug(cable);
        }
    }

    @Test
    void listenerFaultLeavesLaterEventsDelivered() throws Exception {
        BundleContext context = RunningProgram.context();
        f devices = (f) context.getService(context.getServiceReference(f.class.getName()));
        BlockingQueue<d> seen = new LinkedBlockingQueue<d>();
        // The fully qualified name is needed because the simple name b is taken by the imported
        // mtp.api type; the listener records each event before throwing, so the queue shows what
        // reached it.
        com.sonyericsson.cs.osdeviceservice.api.b failing = event -> {
            seen.add(event);
            throw new IllegalStateException();
        };
        devices.addDeviceChangeEventListener(failing);
        DeviceNode cable = node("FTDIBUS\\VID_0403+PID_FC83\\8", 0x0403, 0xFC83, "COM8");
        OsDevicesStandIn.plug(cable);
        assertEquals(a.DEVICE_ADDED, seen.poll(5, TimeUnit.SECONDS).getType());
        OsDevicesStandIn.unplug(cable);
        assertEquals(a.DEVICE_REMOVED, seen.poll(5, TimeUnit.SECONDS).getType());
        // The failing listener is removed first, so the second plug and unplug are seen only
        // through the new queue.
        devices.removeDeviceChangeEventListener(failing);

        BlockingQueue<d> events = new LinkedBlockingQueue<d>();
        devices.addDeviceChangeEventListener(events::add);
        OsDevicesStandIn.plug(cable);
        assertEquals(a.DEVICE_ADDED, events.poll(5, TimeUnit.SECONDS).getType());
        OsDevicesStandIn.unplug(cable);
        assertEquals(a.DEVICE_REMOVED, events.poll(5, TimeUnit.SECONDS).getType());
    }

    @Test
    void mtpServiceAnswersThroughNativeLayer() throws Exception {
        BundleContext context = RunningProgram.context();
        b mtp = (b) context.getService(context.getServiceReference(b.class.getName()));
        // The handle returned for the phone's unique id string is passed to every later call until
        // closeDevice.
        int handle = mtp.openDevice("USB\\VID_0FCE&PID_ADDE\\CB5A1");
        // close session before one is open, open session, an operation the phone doesn't know
        assertEquals(0x2003, mtp.sendCommand(handle, (short) 0x1003, new int[0]).getResponseCode());
        assertEquals(0x2001, mtp.sendCommand(handle, (short) 0x1002, new int[] { 1 }).getResponseCode());
        assertEquals(0x2005, mtp.sendCommand(handle, (short) 0x9801, new int[0]).getResponseCode());
        // sendCommandDataOut announces 3 bytes, writeData sends them and endWriting returns the
        // response; the next data-in command reports those same 3 bytes, which readData returns.
        mtp.sendCommandDataOut(handle, (short) 0x100D, new int[0], 3);
        mtp.writeData(handle, new byte[] { 1, 2, 3 });
        assertEquals(0x2001, mtp.endWriting(handle).getResponseCode());
        assertEquals(3, mtp.sendCommandDataIn(handle, (short) 0x1009, new int[] { 7 }));
        assertArrayEquals(new byte[] { 1, 2, 3 }, mtp.readData(handle));
        assertEquals(0x2001, mtp.endReading(handle).getResponseCode());
        // A data-in command that yields 0 bytes is still ended with endReading, which then returns
        // a different code than after the real read.
        assertEquals(0, mtp.sendCommandDataIn(handle, (short) 0x1001, new int[0]));
        assertEquals(0x2005, mtp.endReading(handle).getResponseCode());
        mtp.closeDevice(handle);
    }
}
