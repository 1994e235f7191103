package com.sonyericsson.cs.osdeviceservice.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.launcher.RunningProgram;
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
 * OS-DEVICES: the running program's OS device service lists the phones and tells of plug and unplug; its MTP
 * service answers through the native layer.
 */
class OSDeviceServiceImplTest {

    private static DeviceNode node(String id, int vid, int pid) {
        return new DeviceNode(new UniqueDeviceId(id), "device", "device", null, new USBLocation("1-" + pid),
                new VidPid(vid, pid));
    }

    @Test
    void listsPhonesAndTellsListenersOfPlugAndUnplug() throws Exception {
        BundleContext context = RunningProgram.context();
        f devices = (f) context.getService(context.getServiceReference(f.class.getName()));
        BlockingQueue<d> events = new LinkedBlockingQueue<d>();
        devices.addDeviceChangeEventListener(events::add);

        DeviceNode phone = node("USB\\VID_0FCE&PID_ADDE\\CB5A1", 0x0FCE, 0xADDE);
        OsDevicesStandIn.plug(node("USB\\VID_046D&PID_C52B\\1", 0x046D, 0xC52B));
        OsDevicesStandIn.plug(phone);
        d added = events.poll(5, TimeUnit.SECONDS);
        assertEquals(a.DEVICE_ADDED, added.getType());
        assertSame(phone, added.getDeviceNode());
        assertEquals(1, devices.getConnectedDevices().size());
        assertEquals(new USBLocation("1-" + 0xADDE), devices.getUSBLocation(phone.getUniqueDeviceId()));

        OsDevicesStandIn.unplug(phone);
        d removed = events.poll(5, TimeUnit.SECONDS);
        assertEquals(a.DEVICE_REMOVED, removed.getType());
        assertTrue(devices.getConnectedDevices().isEmpty());
        assertTrue(events.isEmpty());
    }

    @Test
    void mtpServiceAnswersThroughNativeLayer() throws Exception {
        BundleContext context = RunningProgram.context();
        b mtp = (b) context.getService(context.getServiceReference(b.class.getName()));
        int handle = mtp.openDevice("USB\\VID_0FCE&PID_ADDE\\CB5A1");
        assertEquals(0x2001, mtp.sendCommand(handle, (short) 0x1002, new int[] { 1 }).getResponseCode());
        mtp.sendCommandDataOut(handle, (short) 0x100D, new int[0], 3);
        mtp.writeData(handle, new byte[] { 1, 2, 3 });
        mtp.endWriting(handle);
        assertEquals(3, mtp.sendCommandDataIn(handle, (short) 0x1009, new int[] { 7 }));
        assertArrayEquals(new byte[] { 1, 2, 3 }, mtp.readData(handle));
        mtp.endReading(handle);
        mtp.closeDevice(handle);
    }
}
