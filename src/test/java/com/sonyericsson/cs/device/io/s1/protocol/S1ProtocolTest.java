/*
 * Exercises the S1ProtocolImpl found in the OSGi registry against an S1Phone reached through an
 * InMemoryChannel. Each test gets a fresh protocol instance from registered(), opens a channel to
 * this test's phone, and makes protocol calls. It then checks the phone's recorded sin files, TA
 * units, baud rate, shutdown code, authentication and loader configuration. bytes() supplies
 * patterned data so that a misplaced byte shows in array comparisons.
 */
package com.sonyericsson.cs.device.io.s1.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.filesystem.PartitionEntry;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.ma.domain.ta.TAFile;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;
import com.sonyericsson.cs.standin.InMemoryChannel;
import com.sonyericsson.cs.standin.S1Phone;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * The S1 protocol as the program registers it, on the stand-in S1 phone.
 */
class S1ProtocolTest {

    /**
     * A new phone is made for each test, because JUnit makes a new test instance for each method;
     * it keeps everything the protocol sends.
     */
    private final S1Phone phone = new S1Phone();

    /**
     * Returns a new instance from the first GenericProtocol service that is an S1ProtocolImpl, and
     * fails with an AssertionError if there is none.
     */
    private static S1ProtocolImpl registered() throws Exception {
        BundleContext context = RunningProgram.context();
        for (ServiceReference<?> reference : context.getServiceReferences(GenericProtocol.class.getName(), null)) {
            GenericProtocol protocol = (GenericProtocol) context.getService(reference);
            if (protocol instanceof S1ProtocolImpl) {
                return (S1ProtocolImpl) protocol.getNewInstance();
            }
        }
        throw new AssertionError("no S1 protocol");
    }

    private InMemoryChannel open() throws Exception {
        InMemoryChannel channel = new InMemoryChannel(new DeviceNode(new UniqueDeviceId("USB\\VID_0FCE&PID_ADDE\\3"),
                "phone", "phone", null, new USBLocation("1-3"), new VidPid(0x0FCE, 0xADDE)), phone, 512);
        channel.open();
        return channel;
    }

    /**
     * Each byte is i * seed cut to its low eight bits: bytes(5, 3) is {0, 3, 6, 9, 12}, and
     * bytes(200, 11) wraps at i = 24, where 264 becomes 8.
     */
    private static byte[] bytes(int length, int seed) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) (i * seed);
        }
        return data;
    }

    @Test
    void flashesLoaderSinAndTaFileThenSetsBaudRateAndShutsDown() throws Exception {
        S1ProtocolImpl s1 = registered();
        InMemoryChannel channel = open();
        byte[] loader = bytes(5000, 3);
        byte[] sin = bytes(10000, 7);
        // The loader goes first, and the cached version response read next is decoded as US-ASCII
        // and must contain the loader's version text.
        s1.sendSinLoader(channel, new ByteArrayInputStream(loader));
        // the loader's properties come back as sent; reading them stops on a hidden text of the parser (README)
        assertTrue(new String(s1.getCachedVersionResponseBytes(channel), StandardCharsets.US_ASCII)
                .contains("S1LOADER_1"));
        s1.sendSinFile(channel, new ByteArrayInputStream(sin));
        List<byte[]> sent = phone.getSinFiles();
        // The phone keeps every sin upload in order: the loader first, then the sin file.
        assertEquals(2, sent.size());
        assertArrayEquals(loader, sent.get(0));
        assertArrayEquals(sin, sent.get(1));

        s1.openTa(channel, 1);
        // The TA text has a first line, then one line per unit giving the hex unit number, the hex
        // length and the hex bytes. 3E8 is unit 1000 with two bytes, and 8A3 is unit 2211 with
        // one.
        s1.sendTAFile(channel, new TAFile(new ByteArrayInputStream("01\n000003E8 0002 AB CD\n000008A3 0001 7F\n"
                .getBytes(StandardCharsets.US_ASCII))), 0, new ModifyDataContent[0]);
        // The units land in partition 1, the one opened above.
        assertArrayEquals(new byte[] { (byte) 0xAB, (byte) 0xCD }, phone.getTaUnit(1, 1000));
        assertArrayEquals(new byte[] { 0x7F }, phone.getTaUnit(1, 2211));

        s1.setBauderate(channel, 115200);
        // 115200 is stored on the phone as baud index 4.
        assertEquals(4, phone.getBaudRateIndex());
        s1.shutdown(channel, "");
        // The phone records shutdown code 0.
        assertEquals(Integer.valueOf(0), phone.getShutdownCode());
    }

    @Test
    void readsAndWritesTaUnitsAndSecurityFlags() throws Exception {
        S1ProtocolImpl s1 = registered();
        InMemoryChannel channel = open();
        byte[] security = new byte[544];
        security[0] = 9; // activation hash set
        security[24] = 1; // SIM lock set
        phone.putTaUnit(2, 2010, security);
        s1.openTa(channel, 2);

        byte[] big = bytes(9000, 5);
        // 9000 bytes are written and come back whole from the phone.
        s1.writeTaUnit(channel, new TAUnit(2002, big));
        assertArrayEquals(big, phone.getTaUnit(2, 2002));
        assertArrayEquals(security, s1.readTaUnit(channel, 2010).getUnitData());
        // Both units come back, with 2002 first even though 2010 was stored on the phone earlier.
        List<TAUnit> all = s1.readAllTA(channel);
        assertEquals(2, all.size());
        assertEquals(2002, all.get(0).getUnitNumber());
        assertArrayEquals(big, all.get(0).getUnitData());

        // Each check agrees with its legacy form, and both read the same unit 2010.
        assertTrue(s1.isActivated(channel) && s1.legacyIsActivated(channel));
        assertTrue(s1.isSIMLocked(channel) && s1.legacyIsSIMLocked(channel));
        assertTrue(s1.isFactoryFresh(channel) && s1.legacyIsFactoryFresh(channel));
        // Byte 438 + 33 = 471 is set to 0x12 and the unit is rewritten, after which both
        // factory-fresh checks answer false.
        security[438 + 33] = 0x12;
        s1.writeTaUnit(channel, new TAUnit(2010, security));
        assertFalse(s1.isFactoryFresh(channel) || s1.legacyIsFactoryFresh(channel));

        // a unit the phone lacks: it answers an error, whose text is read and stops on the parser's hidden texts
        assertTrue(assertThrows(RuntimeException.class, () -> s1.readTaUnit(channel, 4711)).getStackTrace()[0]
                .getClassName().endsWith("PropertyParser"));
        // This is reached only after the failed read, so closing still works after a remote error.
        s1.closeTa(channel);
        assertEquals(0, phone.getOpenTa());
    }

    @Test
    void authenticatesAndStopsOnThePropertiesText() throws Exception {
        S1ProtocolImpl s1 = registered();
        InMemoryChannel channel = open();
        // Verification takes three steps: start returns 16 bytes, a 16-byte seed returns 16 bytes,
        // and the 16-byte response returns null while the phone becomes authenticated.
        assertEquals(16, s1.part96StartVerification(channel, false).length);
        assertEquals(16, s1.part96SendRandomSeed(channel, false, bytes(16, 1)).length);
        assertNull(s1.part96SendChallengeResponseToPhone(channel, false, bytes(16, 2)));
        assertTrue(phone.isAuthenticated());

        assertEquals(16, s1.getSakeHello(channel).length);
        byte[] hash = bytes(32, 3);
        // verifySakeDeviceCert returns the SHA-256 digest of the 32 bytes passed, which the test
        // computes with MessageDigest.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(hash), s1.verifySakeDeviceCert(hash, channel));
        // Eight bytes in give 32 bytes back.
        assertEquals(32, s1.bindToHardware(channel, bytes(8, 1)).length);
        s1.setLoaderConfiguration(channel, new byte[] { 1, 2 }, new byte[] { 3 });
        // The phone stores the two configuration arrays joined, so {1, 2} and {3} give {1, 2, 3}.
        assertArrayEquals(new byte[] { 1, 2, 3 }, phone.getLoaderConfiguration());

        // versions and identifiers are read from the properties text, decoded in a charset whose name is hidden (empty)
        for (Executable read : new Executable[] { () -> s1.getSinVersion(channel), () -> s1.getDeviceId(channel),
                () -> s1.getLoaderVersion(channel), () -> s1.getEromAid(channel) }) {
            // Each of the four reads must throw from a class whose name ends in PropertyParser;
            // only the place of the throw is checked, not the exception type beyond
            // RuntimeException.
            assertTrue(assertThrows(RuntimeException.class, read).getStackTrace()[0].getClassName()
                    .endsWith("PropertyParser"));
        }
    }

    @Test
    void listsPartitionsAndReadsMemory() throws Exception {
        S1ProtocolImpl s1 = registered();
        InMemoryChannel channel = open();
        // The partition list for 0 holds two entries, and the second has id 2 and starts at
        // 0x8000.
        PartitionEntry[] partitions = s1.getPartitionList(channel, 0);
        assertEquals(2, partitions.length);
        assertEquals(2, partitions[1].getPartitionId());
        assertEquals(0x8000, partitions[1].getStartAddress());
        byte[] data = bytes(200, 11);
        // The data goes at 0x8000 + 16 = 0x8010. Reading 200 bytes of partition 2 at offset 16
        // returns exactly these bytes, so the offset counts from the partition's start address.
        phone.putMemory(0x8000 + 16, data);
        assertArrayEquals(data, s1.readMemoryImage(channel, 2, 16, 200, 0));
    }
}
