/*
 * Opens channels to a phone that answers the IMEI request and checks each answer with one shared
 * reader. It covers a SerialDeviceChannel, an InMemoryChannel whose two-byte buffer makes it split
 * a write, and a DeviceSerialChannel whose construction already throws.
 */
package com.sonyericsson.cs.ma.fc.device.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;
import com.sonyericsson.cs.standin.A1Phone;
import com.sonyericsson.cs.standin.InMemoryChannel;

import java.io.IOException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * CHANNELS: the channels open, write and read through the native layers of their boxes.
 */
class ChannelsTest {

    /** The phone's IMEI request frame. */
    private static final byte[] IMEI_REQUEST = { (byte) 0x89, 0x24, 0, 0, (byte) 0xB4 };

    /**
     * Every node shares names and USB location; only the id, port and vendor/product pair vary.
     */
    private static DeviceNode node(String id, String port, VidPid vidPid) {
        return new DeviceNode(new UniqueDeviceId(id), "box", "box", port, new USBLocation("1-2"), vidPid);
    }

    /** Reads the acknowledge and the IMEI frame that answer the request. */
    private static void assertImeiAnswer(GenericCommunicationChannel channel) throws IOException {
        // The 2000 ms timeout keeps a missing answer from blocking the test.
        channel.setReadTimeout(2000);
        // One byte, 6, then a 24-byte frame (4 + 19 + 1); byte 1 must be 0x24 like the request's
        // second byte, and bytes 9 to 22 hold the 14-digit IMEI as text.
        assertEquals(6, channel.readBytes(1)[0]);
        byte[] frame = channel.readBytes(4 + 19 + 1);
        assertEquals(0x24, frame[1]);
        assertEquals("35123456789012", new String(Arrays.copyOfRange(frame, 9, 23)));
    }

    @Test
    void sepiAndBaseChannelsTalkToPhoneAndMisChannelStopsOnEmptySeparator() throws Exception {
        SerialDeviceChannel sepi = new SerialDeviceChannel(node("FTDIBUS\\VID_0403+PID_FC83\\0000", "COM7",
                new VidPid(0x0403, 0xFC83)));
        sepi.open();
        // The index comes from the port name: COM7 gives 7.
        assertEquals(7, sepi.getChannelIndex());
        assertTrue(sepi.writeBytes(IMEI_REQUEST));
        assertImeiAnswer(sepi);
        sepi.powerCycle();
        assertTrue(sepi.close());

        // The base channel splits a write bigger than its buffer; the phone gets the whole frame.
        InMemoryChannel small = new InMemoryChannel(node("USB\\VID_0FCE&PID_D061\\1", "COM3",
                new VidPid(0x0FCE, 0xD061)), new A1Phone(), 2);
        // Writing before open throws IOException.
        assertThrows(IOException.class, () -> small.writeBytes(IMEI_REQUEST));
        small.open();
        assertTrue(small.writeBytes(IMEI_REQUEST));
        assertImeiAnswer(small);
        small.setReadTimeout(50);
        // Nothing follows the answer, so a one-byte read with a 50 ms timeout throws IOException.
        assertThrows(IOException.class, () -> small.readBytes(1));

        // The instance id separator is a hidden text (empty), so the MIS box channel can't be made (README).
        assertThrows(StringIndexOutOfBoundsException.class, () -> new DeviceSerialChannel(
                node("USB\\VID_0FCE&PID_D061\\5&1A2B&0&3", null, new VidPid(0x0FCE, 0xD061))));
    }
}
