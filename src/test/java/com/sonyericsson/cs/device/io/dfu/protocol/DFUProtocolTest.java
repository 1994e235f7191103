/*
 * Finds the registered protocol whose implementation is PROTOCOL_DFU and makes a new instance of
 * it. It then sends files built by dfuFile to a DfuDevice and checks the firmware the device ends
 * up holding. Changing one firmware byte, which breaks the CRC, or giving the device a failing
 * status must each end in LocalIoException.
 */
package com.sonyericsson.cs.device.io.dfu.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.io.dfu.DFUProtocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol.PROTOCOL_IMPL;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.standin.DfuDevice;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.Channels;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

/**
 * DFU: the protocol that the program registers downloads a DFU file to the stand-in device.
 */
class DFUProtocolTest {

    /** The firmware followed by its suffix: ids, bcdDFU, signature, length and the CRC without final inversion. */
    private static byte[] dfuFile(byte[] firmware) {
        // The 16 extra bytes are four shorts, the four signature-and-length bytes and the
        // four-byte CRC, so 200 bytes of firmware give a 216-byte file; the DFU suffix stores its
        // fields little-endian.
        ByteBuffer file = ByteBuffer.allocate(firmware.length + 16).order(ByteOrder.LITTLE_ENDIAN);
        file.put(firmware).putShort((short) 1).putShort((short) 2).putShort((short) 3).putShort((short) 0x100);
        file.put(new byte[] { 'U', 'F', 'D', 16 });
        CRC32 crc = new CRC32();
        // The CRC covers the firmware and the first 12 suffix bytes (212 of 216 here); CRC32
        // inverts its result and ~ undoes that inversion before the value is stored.
        crc.update(file.array(), 0, file.position());
        return file.putInt((int) ~crc.getValue()).array();
    }

    @Test
    void downloadsFirmwareAndEndsInErrorOnBadCrcOrStatus() throws Exception {
        BundleContext context = RunningProgram.context();
        // get() throws NoSuchElementException if no registered protocol reports PROTOCOL_DFU.
        DFUProtocol dfu = (DFUProtocol) context.getServiceReferences(GenericProtocol.class, null).stream()
                .map(context::getService).filter(p -> p.getProtocolImplementation() == PROTOCOL_IMPL.PROTOCOL_DFU)
                .findFirst().get().getNewInstance();
        DfuDevice device = new DfuDevice(new DeviceNode(new UniqueDeviceId("dfu"), "", "", null, null, null), 64,
                (byte) 4, "serial", "model");
        byte[] firmware = new byte[200];
        firmware[150] = 42;
        byte[] file = dfuFile(firmware);

        assertTrue(dfu.sendFile(device, new ByteArrayInputStream(file), file.length));
        // The device holds exactly the 200 firmware bytes, so the suffix is stripped before
        // download.
        assertArrayEquals(firmware, device.getFirmware());
        assertEquals("serial", dfu.getSerialNumber(device));
        // a stream that reports no bytes available ahead (a channel's) is still read to its end
        assertTrue(dfu.sendFile(device, Channels.newInputStream(Channels.newChannel(new ByteArrayInputStream(file))),
                file.length));
        assertArrayEquals(firmware, device.getFirmware());

        // Byte 150 now disagrees with the stored CRC, so the send fails; getAborts above zero
        // shows an abort reached the device.
        file[150] = 43;
        assertThrows(LocalIoException.class, () -> dfu.sendFile(device, new ByteArrayInputStream(file), file.length));
        assertTrue(device.getAborts() > 0);

        file[150] = 42;
        // failWith(3) makes the next download fail on the device: the protocol throws, the device
        // is left in DFU_ERROR, and its firmware still equals the earlier download.
        device.failWith(3);
        assertThrows(LocalIoException.class, () -> dfu.sendFile(device, new ByteArrayInputStream(file), file.length));
        assertEquals(DFUState.DFU_ERROR.ordinal(), device.getStateDFU());
        assertArrayEquals(firmware, device.getFirmware());
    }
}
