/*
 * Exercises the A2 and protrom protocol implementations that the running program registers as
 * GenericProtocol services, each driving an A2Phone through an InMemoryChannel. The tests cover
 * sending loaders and switching to high speed, TA and GDFS units, file system operations, flash
 * dumps before and after the part22 exchange, and the identity values read after a protrom image.
 * Every test looks up its protocol with registered and opens its channel with open, and firmware
 * builds the files the loader tests send.
 */
package com.sonyericsson.cs.device.io.accessory.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.io.a2.ProtromProtocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.device.protocol.filesystem.FileSystemAccessRights;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;
import com.sonyericsson.cs.standin.A2Phone;
import com.sonyericsson.cs.standin.InMemoryChannel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.SequenceInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * The A2 and protrom protocols as the program registers them, on the stand-in A2 phone.
 */
class A2ProtocolTest {

    /**
     * JUnit 5 creates a new test instance for each test method by default, so every test starts
     * with a fresh phone.
     */
    private final A2Phone phone = new A2Phone();

    /**
     * Returns the channel already opened, so tests can use it directly.
     */
    static InMemoryChannel open(A2Phone phone) throws Exception {
        InMemoryChannel channel = new InMemoryChannel(new DeviceNode(new UniqueDeviceId("USB\\VID_0FCE&PID_ADDE\\2"),
                "phone", "phone", null, new USBLocation("1-2"), new VidPid(0x0FCE, 0xADDE)), phone, 512);
        channel.open();
        return channel;
    }

    /**
     * Returns a new instance from the first registered GenericProtocol service whose class matches
     * type. The check is made on the registered service, while the value returned comes from its
     * getNewInstance. When none matches, it throws an AssertionError naming the type.
     */
    static <T> T registered(Class<T> type) throws Exception {
        BundleContext context = RunningProgram.context();
        for (ServiceReference<?> reference : context.getServiceReferences(GenericProtocol.class.getName(), null)) {
            Object protocol = context.getService(reference);
            if (type.isInstance(protocol)) {
                return type.cast(((GenericProtocol) protocol).getNewInstance());
            }
        }
        throw new AssertionError(type);
    }

    /** @return a firmware file: the header (magic, version text, its size at 80), then one block at the address */
    static byte[] firmware(String version, int address, byte[] block) {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // The header is fixed at 88 bytes, so a 3000-byte block gives a file of 88 + 4 + 4 + 3000
        // = 3096 bytes.
        byte[] header = new byte[88];
        System.arraycopy(new byte[] { -70, -66, 2, 0 }, 0, header, 0, 4);
        // Copies version.length() bytes, one per ASCII character starting at offset 4, so the
        // version must fit before the size field written at offset 80.
        System.arraycopy(version.getBytes(StandardCharsets.US_ASCII), 0, header, 4, version.length());
        System.arraycopy(ByteUtils.intToBytes(88, 4, true), 0, header, 80, 4);
        file.write(header, 0, header.length);
        file.write(ByteUtils.intToBytes(address, 4, true), 0, 4);
        file.write(ByteUtils.intToBytes(block.length, 4, true), 0, 4);
        file.write(block, 0, block.length);
        return file.toByteArray();
    }

    @Test
    void sendsLoaderAndSwitchesToHighSpeed() throws Exception {
        A2ProtocolImpl a2 = registered(A2ProtocolImpl.class);
        InMemoryChannel channel = open(phone);
        a2.sendLoaderOnLoader(channel, new ByteArrayInputStream(firmware("LDR_R2A", 0x100, new byte[3000])), (byte) 2);
        assertEquals(Arrays.asList("LDR_R2A"), phone.getLoaders());
        // a file whose header arrives in two reads
        byte[] loader = firmware("LDR_R2B", 0x100, new byte[3000]);
        // The first stream yields only 40 of the 88 header bytes, so the reader must continue
        // across the stream boundary.
        a2.sendLoaderOnLoader(channel, new SequenceInputStream(new ByteArrayInputStream(loader, 0, 40),
                new ByteArrayInputStream(loader, 40, loader.length - 40)), (byte) 2);
        assertEquals(Arrays.asList("LDR_R2A", "LDR_R2B"), phone.getLoaders());
        // the version is read as text in a charset whose name is one of the hidden (empty) texts
        assertThrows(UnsupportedEncodingException.class, () -> a2.getLoaderVersion(channel));

        a2.enableUSBHighSpeed(channel);
        assertTrue(phone.isHighSpeed());
    }

    @Test
    void readsAndWritesTaAndGdfsUnits() throws Exception {
        A2ProtocolImpl a2 = registered(A2ProtocolImpl.class);
        InMemoryChannel channel = open(phone);
        // Places unit 4353 in partition 2 before opening it. Writing unit 6228 below brings
        // readAllTaUnits to two units, 4353 and 6228.
        phone.putTaUnit(2, 4353, new byte[] { 0, 0, 0, 1 });
        a2.openTa(channel, 2);
        assertArrayEquals(new byte[] { 0, 0, 0, 1 }, a2.readTaUnit(channel, 4353).getUnitData());
        a2.writeTaUnit(channel, new TAUnit(6228, new byte[] { 7, 8 }));
        assertEquals(2, a2.readAllTaUnits(channel).size());
        // An absent unit is reported as a RemoteErrorException with error code 0.
        RemoteErrorException missing = assertThrows(RemoteErrorException.class, () -> a2.readTaUnit(channel, 1));
        assertEquals(0, missing.getErrorCode());
        a2.closeTa(channel);
        // Checked on the phone's own store after closeTa.
        assertArrayEquals(new byte[] { 7, 8 }, phone.getTaUnit(2, 6228));

        a2.autoStartGdfs(channel, 2);
        a2.writeGdfsUnit(channel, 2, new GdfsUnit(3, 6228, new byte[] { 5, 6, 7 }));
        assertArrayEquals(new byte[] { 5, 6, 7 }, a2.readGdfsUnit(channel, 2, 3, 6228).getUnitData());
        GdfsUnit read = a2.readAllGdfsUnits(channel, 2).get(0);
        // The unit read back keeps the block number 3 it was written with.
        assertEquals(3, read.getBlockNumber());
        assertEquals(6228, phone.getGdfsUnit(1, 6228).getUnitNumber());
    }

    @Test
    void listsReadsWritesAndDeletesFiles() throws Exception {
        A2ProtocolImpl a2 = registered(A2ProtocolImpl.class);
        InMemoryChannel channel = open(phone);
        a2.startFileSystem(channel);
        a2.createDirectory(channel, "tpa");
        a2.changeCurrentDir(channel, "tpa");
        byte[] content = new byte[5000];
        Arrays.fill(content, (byte) 9);
        // The file lies in the tpa directory created just above, so the later absolute path is
        // /tpa/theme.thm.
        a2.putFile(channel, "theme.thm", new FileSystemAccessRights(true, true, true), content.length,
                new ByteArrayInputStream(content));
        assertArrayEquals(new String[] { "theme.thm" }, a2.listFiles(channel));
        assertArrayEquals(content, a2.getFile(channel, "theme.thm"));
        assertEquals(5000, a2.getFileSize(channel, "theme.thm"));
        assertTrue(a2.fileOrDirectoryExists(channel, "/tpa"));
        a2.changeCurrentDir(channel, "/");
        assertArrayEquals(new String[] { "tpa" }, a2.listDirectories(channel));
        // Free space drops by exactly the file size: 0x100000 - 5000 = 1048576 - 5000 = 1043576.
        assertEquals(0x100000 - 5000, a2.getFreeSpace(channel, "/"));
        a2.deleteFile(channel, "/tpa/theme.thm");
        // A missing file reports size -1 rather than throwing.
        assertEquals(-1, a2.getFileSize(channel, "/tpa/theme.thm"));
        assertFalse(a2.fileOrDirectoryExists(channel, "/tpa/theme.thm"));
    }

    @Test
    void dumpsFlashOnceAuthenticated() throws Exception {
        A2ProtocolImpl a2 = registered(A2ProtocolImpl.class);
        InMemoryChannel channel = open(phone);
        byte[] software = new byte[] { 1, 2, 3, 4, 5 };
        a2.sendSignedSoftware(channel, new ByteArrayInputStream(firmware("SW", 0x2000, software)));
        // The dump is refused before the part22 exchange below, even though the software was
        // already written at 0x2000.
        assertThrows(RemoteErrorException.class, () -> a2.dumpFlash(channel, 0x2000, 5));

        a2.part22StartVerification(channel);
        // An 80-byte seed yields a 16-byte reply, and then a 20-byte response is sent back to the
        // phone.
        assertEquals(16, a2.part22SendRandomSeed(channel, new byte[80]).length);
        a2.part22SendChallengeResponseToPhone(channel, new byte[20]);
        // After the exchange, the same call returns the five bytes written at 0x2000.
        assertArrayEquals(software, a2.dumpFlash(channel, 0x2000, 5));
    }

    @Test
    void sendsProtromImageAndReadsIdentity() throws Exception {
        ProtromProtocol protrom = registered(ProtromProtocol.class);
        InMemoryChannel channel = open(phone);
        protrom.sendProtromFile(channel, new ByteArrayInputStream(new byte[4000]));
        assertTrue(phone.isProtromLoaded());
        assertEquals(phone.getImei(), protrom.getImei(channel));
        // The CID is read as a decimal string, so 0x1234 gives "4660".
        assertEquals(String.valueOf(0x1234), protrom.getCid(channel));
        assertEquals("1", protrom.getPaf(channel));
        assertEquals("false", protrom.getOtpLockedStatus(channel));
        // the names of the ME domains are hidden (empty) texts
        assertEquals("", protrom.getMeDomain(channel));
    }
}
