/*
 * Builds a BHQProtocol from BhqProtocolImpl directly and drives it over an InMemoryChannel. The
 * results are checked on the BhqNativeStandIn phone record that belongs to the channel's index.
 * The single test runs the SDR upload, shutdown, NV item write and counter reset in turn, and then
 * the info-string read.
 */
package com.sonyericsson.cs.device.io.bhq.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.device.io.bhq.BHQProtocol;
import com.sonyericsson.cs.device.io.bhq.protocol.utils.BHQFlashNativeLayer;
import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.standin.A1Phone;
import com.sonyericsson.cs.standin.BhqNativeStandIn;
import com.sonyericsson.cs.standin.InMemoryChannel;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * BHQ: the protocol on the native layer's stand-in, through the cable with index 1.
 */
class BhqProtocolTest {

    @Test
    void sendsSdrFileChangesStateAndKeepsNvItemsButStopsParsingInfo() throws Exception {
        RunningProgram.context();
        // Both constructor arguments are null, and getNewInstance supplies the instance the test
        // uses.
        BHQProtocol bhq = (BHQProtocol) new BhqProtocolImpl(null, null).getNewInstance();
        InMemoryChannel channel = new InMemoryChannel(new DeviceNode(new UniqueDeviceId("bhq"), "", "", null, null,
                null), new A1Phone(), 64);
        // The phone record is keyed by the channel index, so it can only be fetched after the
        // channel exists.
        BhqNativeStandIn.Phone phone = BhqNativeStandIn.phone(channel.getChannelIndex());

        byte[] sdr = new byte[10000];
        Arrays.fill(sdr, (byte) 7);
        // A 10000-byte SDR file sent with 10000 as the last argument returns SDR_TIMEOUT_MS.
        assertEquals(BhqProtocolImpl.SDR_TIMEOUT_MS, bhq.sendSDRFile(channel, new ByteArrayInputStream(sdr), 10000));
        // The last file the phone received must be the whole SDR, byte for byte.
        assertArrayEquals(sdr, phone.files.get(phone.files.size() - 1));

        bhq.shutdown(channel);
        assertEquals(BHQFlashNativeLayer.STATE_CHANGE_FTM_TO_SHUTDOWN, phone.state);

        bhq.writeNVItem(channel, 100, new byte[] { 1, 2 });
        // The item reads back as 128 bytes even though only two were written; those two lead it,
        // so index 1 holds 2.
        assertEquals(128, bhq.readNvItem(channel, 100).length);
        assertEquals(2, bhq.readNvItem(channel, 100)[1]);
        bhq.resetCounters(channel);
        // After resetCounters, the NV_ITEM_SLIDER item reads as 128 zero bytes.
        assertArrayEquals(new byte[128], bhq.readNvItem(channel, BHQFlashNativeLayer.NV_ITEM_SLIDER));

        // The markers around the values of the info string are hidden texts (empty), so its parse stops (README).
        assertThrows(StringIndexOutOfBoundsException.class, () -> bhq.getPhoneName(channel));
    }
}
