/*
 * Drives the frame layer against an A1Phone over an InMemoryChannel: it reads the product name and
 * IMEI, resets the phone, uploads a file, writes and reads GDFS units, and checks status before
 * and after closing. The phone field keeps what the first test inspects afterwards, such as the
 * reset count and stored units. The second test builds frames with a wrong checksum or cut short
 * and expects FrameException or IOException, with nothing written back to the line.
 */
package com.sonyericsson.cs.device.io.frame;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;
import com.sonyericsson.cs.standin.A1Phone;
import com.sonyericsson.cs.standin.InMemoryChannel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * A1-FRAMES: frames built, sent, received and checked over a channel to the phone; a file uploaded to it.
 */
class A1FramesTest {

    private final A1Phone phone = new A1Phone();

    /**
     * Each call wraps the given phone in a new, opened channel; the node's id, port, USB location
     * and vendor/product pair are the same every time.
     */
    private static InMemoryChannel open(InMemoryChannel.Phone phone) throws Exception {
        InMemoryChannel channel = new InMemoryChannel(new DeviceNode(new UniqueDeviceId("USB\\VID_0FCE&PID_D061\\1"),
                "phone", "phone", "COM3", new USBLocation("1-1"), new VidPid(0x0FCE, 0xD061)), phone, 64);
        channel.open();
        return channel;
    }

    @Test
    void readsProductInfoImeiAndUnitsAndResetsPhone() throws Exception {
        InMemoryChannel channel = open(phone);
        assertEquals("4711", new ChannelProtocol(channel).readProductName());

        DeviceFlasher flasher = new DeviceFlasher();
        flasher.setChannel(channel);
        assertEquals("351234567890124", flasher.readImei());
        flasher.resetDevice();
        assertEquals(1, phone.getResets());
        // a file of one header block (magic, 16 bytes of data start, 32 bytes of blocks) is read wholly and sent
        byte[] file = new byte[896 + 16 + 32];
        file[0] = (byte) 0xba;
        file[1] = (byte) 0xbe;
        // Bytes 552 and 744 carry the 16 and 32 of the header, making the file 896 + 16 + 32 = 944
        // bytes; available() of 0 afterwards shows all 944 were consumed.
        file[552] = 16;
        file[744] = 32;
        ByteArrayInputStream upload = new ByteArrayInputStream(file);
        flasher.uploadFile(upload);
        assertEquals(0, upload.available());

        byte[] data = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
        // Writing unit 2105 and reading it back round-trips the 20 bytes through the phone, which
        // stores them under that id.
        GdfsChannelController.writeUnit(new GdfsUnit(0, 2105, data), channel, 5000, 10, 5000);
        assertArrayEquals(data, phone.getUnit(2105));
        GdfsUnit unit = GdfsChannelController.readUnit((byte) 0, 2105, channel, 5000, 10, 5000);
        assertArrayEquals(data, unit.getUnitData());
        // a unit the phone lacks is answered with an error status
        assertThrows(FrameException.class,
                () -> GdfsChannelController.readUnit((byte) 0, 2106, channel, 5000, 10, 5000));

        GdfsChannelController controller = new GdfsChannelController(channel);
        assertTrue(controller.checkStatus());
        controller.finishSession();
        // Once the channel is closed, writeUnit on it fails with FrameException.
        channel.close();
        assertThrows(FrameException.class, () -> GdfsChannelController.writeUnit(new GdfsUnit(0, 2105, data), channel,
                5000, 10, 5000));
    }

    @Test
    void receivedFrameWithBadChecksumIsRefused() throws Exception {
        // The XOR of the first six bytes is 0x70 (0x89^4^2^0^0xff^0); the last byte is set to 0x70
        // + 8 = 0x78, which the ChecksummedFrame constructor refuses.
        byte[] frame = { (byte) 0x89, 4, 2, 0, (byte) 0xff, 0, 0 };
        byte sum = 0;
        for (int i = 0; i < 6; i++) {
            sum ^= frame[i];
        }
        frame[6] = (byte) (sum + 7 + 1);
        assertThrows(FrameException.class, () -> new ChecksummedFrame(2, 3, frame, (byte) 4) {
            @Override
            public String getFrameName() {
                return "";
            }
        });

        // read from the line, it is not acknowledged
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // clear() puts the bad frame into the phone's output and receive() records anything the
        // host writes, so an empty written stream shows that no acknowledgment followed the
        // refused frame.
        InMemoryChannel line = open(new InMemoryChannel.AnsweringPhone() {
            @Override
            public void receive(byte[] data) {
                written.write(data, 0, data.length);
            }

            @Override
            public void clear() {
                out.write(frame, 0, frame.length);
            }
        });
        assertThrows(FrameException.class, () -> new FormatFourResponse(2, 3).receive(line, 1000));
        assertEquals(0, written.size());

        // a message frame answered with a bad checksum, or cut after its marker, is an I/O error
        InMemoryChannel control = open(new InMemoryChannel.AnsweringPhone() {
            @Override
            public void receive(byte[] data) {
                out.write(new byte[] { 6, (byte) 0x89, 0x30, 2, 0, 0x31, 0x32, 0 }, 0, 8);
            }

            @Override
            public void clear() {
                out.reset();
            }
        });
        assertThrows(IOException.class, () -> new GdfsChannelController(control).applyUpdate());
        assertThrows(IOException.class, () -> new MessageFrame(new byte[] { 0, 0, 0, (byte) 0x89, 0x30 }));
    }
}
