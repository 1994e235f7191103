/*
 * Finds the registered protocol by its implementation constant, takes a new instance, and sends a
 * seeded random image to the bootloader object over an InMemoryChannel. The bootloader keeps the
 * image it received and the text of every command. The test compares these with what was sent and
 * with the expected command order.
 */
package com.sonyericsson.cs.device.io.htc.protocol.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.device.io.htc.HTCProtocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol.PROTOCOL_IMPL;
import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.standin.HtcBootloader;
import com.sonyericsson.cs.standin.InMemoryChannel;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

/**
 * HTC: the protocol that its activator registers sends an NBH image to the stand-in bootloader.
 */
class HtcProtocolServiceTest {

    @Test
    void sendsImageInCheckedBlocksBetweenPrefixAndSuffixAndTerminator() throws Exception {
        BundleContext context = RunningProgram.context();
        // findFirst().get() throws NoSuchElementException if no such protocol is registered.
        HTCProtocol htc = (HTCProtocol) context.getServiceReferences(GenericProtocol.class, null).stream()
                .map(context::getService).filter(p -> p.getProtocolImplementation() == PROTOCOL_IMPL.PROTOCOL_HTC)
                .findFirst().get().getNewInstance();
        HtcBootloader bootloader = new HtcBootloader();
        InMemoryChannel channel = new InMemoryChannel(new DeviceNode(new UniqueDeviceId("htc"), "", "", null, null,
                null), bootloader, 8192);
        channel.open();
        // The image is 1024 * 1024 + 5000 = 1053576 bytes, and seed 1 makes its content the same
        // on every run.
        byte[] image = new byte[1024 * 1024 + 5000];
        new Random(1).nextBytes(image);

        // The full length is passed, so the whole image is sent.
        htc.sendNBHFile(channel, new ByteArrayInputStream(image), image.length);

        // The image must arrive byte for byte. The two progress commands checked next, "0" and
        // "99", show that the image went over in two blocks.
        assertArrayEquals(image, bootloader.getImage());
        // Prefix, the progress before each block, suffix and terminator; the commands' own texts are hidden (empty).
        assertEquals(Arrays.asList("", "0", "99", "", ""), bootloader.getCommands());
    }
}
