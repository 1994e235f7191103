package com.sonyericsson.cs.device.io.sfi.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.sonyericsson.cs.device.io.sfi.SFIProtocol;
import com.sonyericsson.cs.device.io.sfi.protocol.utils.SFIFlashNativeLayer;
import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.standin.A1Phone;
import com.sonyericsson.cs.standin.InMemoryChannel;
import com.sonyericsson.cs.standin.SfiNativeStandIn;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * SFI: the protocol on the native layer's stand-in, through the channel with index 1.
 */
class SfiProtocolDriverTest {

    @Test
    void sendsTypedFilesAndEntersFlashModeButStopsParsingInfo() throws Exception {
        RunningProgram.context();
        SFIProtocol sfi = (SFIProtocol) new SfiProtocolDriver(null, null).getNewInstance();
        InMemoryChannel channel = new InMemoryChannel(new DeviceNode(new UniqueDeviceId("sfi"), "", "", null, null,
                null), new A1Phone(), 64);
        SfiNativeStandIn.Phone phone = SfiNativeStandIn.phone(channel.getChannelIndex());
        byte[] loader = new byte[5000];
        loader[4] = 1;

        sfi.sendFile(channel, new ByteArrayInputStream(loader), SFIFlashNativeLayer.FILETYPE_AP_LOADER, 5000);
        sfi.sendFile(channel, new ByteArrayInputStream(loader), SFIFlashNativeLayer.FILETYPE_AP_IMAGE, 5000);
        sfi.enterFlashMode(channel);

        // the first 4 bytes of an AP loader are not sent
        assertArrayEquals(Arrays.copyOfRange(loader, 4, 5000), phone.files.get(phone.files.size() - 2));
        assertArrayEquals(loader, phone.files.get(phone.files.size() - 1));
        assertEquals(Arrays.asList(SFIFlashNativeLayer.FILETYPE_AP_LOADER, SFIFlashNativeLayer.FILETYPE_AP_IMAGE),
                phone.types.subList(phone.types.size() - 2, phone.types.size()));
        assertEquals(SFIFlashNativeLayer.STATE_CHANGE_OBM_TO_FLASHER, phone.state);
        // The delimiters around the values of the info string are hidden texts (empty), so its parse stops (README).
        assertThrows(StringIndexOutOfBoundsException.class, () -> sfi.getPhoneName(channel));
        // a file that ends before its stated size is a failed transfer
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> assertThrows(ChannelException.class,
                () -> sfi.sendFile(channel, new ByteArrayInputStream(loader), SFIFlashNativeLayer.FILETYPE_AP_IMAGE,
                        6000)));
        // a write the phone refuses fails the transfer
        phone.refusing = true;
        assertThrows(ChannelException.class, () -> sfi.sendFile(channel, new ByteArrayInputStream(loader),
                SFIFlashNativeLayer.FILETYPE_AP_IMAGE, 5000));
    }
}
