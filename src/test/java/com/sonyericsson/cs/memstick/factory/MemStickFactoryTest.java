package com.sonyericsson.cs.memstick.factory;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.memstick.api.MemStickReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * MEMSTICK: a memory-stick image written to the removable drive, sector by sector.
 */
class MemStickFactoryTest {

    /** @return A FAT16 boot sector of a 1 MiB volume: 512-byte sectors, 4 a cluster, 4 reserved, 2 FATs of 8. */
    private static byte[] bootSector() {
        byte[] sector = new byte[512];
        sector[0] = (byte) 0xEB;
        sector[1] = 0x3C;
        sector[2] = (byte) 0x90;
        sector[12] = 2; // 512 bytes a sector
        sector[13] = 4;
        sector[14] = 4;
        sector[16] = 2;
        sector[18] = 2; // 512 root entries
        sector[20] = 8; // 2048 sectors
        sector[22] = 8;
        sector[510] = 0x55;
        sector[511] = (byte) 0xAA;
        return sector;
    }

    @Test
    void writesImageToDriveAndFillsItsLastSector() throws Exception {
        RunningProgram.context();
        File drive = File.createTempFile("memstick", ".img");
        drive.deleteOnExit();
        Files.write(drive.toPath(), bootSector());
        System.setProperty("memstick.drive.file", drive.getPath());

        // two blocks of the writer's buffer (640 sectors), the second one short of its last sector
        byte[] image = new byte[512 * 640 + 100];
        System.arraycopy(bootSector(), 0, image, 0, 512);
        for (int i = 512; i < image.length; i++) {
            image[i] = (byte) (i % 251);
        }
        MemStickReader writer = MemStickFactory.getInstance();
        assertArrayEquals(new String[] { drive.getPath() }, writer.listEntries());
        writer.readRecords(new ByteArrayInputStream(image), image.length, 'E');

        byte[] written = Files.readAllBytes(drive.toPath());
        assertArrayEquals(image, Arrays.copyOf(written, image.length));
        byte[] fill = new byte[512 - image.length % 512];
        Arrays.fill(fill, (byte) 0xff);
        assertArrayEquals(fill, Arrays.copyOfRange(written, image.length, image.length + fill.length));
        assertEquals(image.length + fill.length, written.length);

        // a partitioned image from a stream that gives a sector a read, as one from the network can: its first
        // sector's partition entry puts the volume two sectors in, and the volume is written to the drive
        byte[] partitioned = new byte[512 * 2 + 512 * 8];
        partitioned[0] = (byte) 0xEB;
        partitioned[2] = (byte) 0x90;
        partitioned[446] = (byte) 0x80;
        partitioned[454] = 2;
        partitioned[510] = 0x55;
        partitioned[511] = (byte) 0xAA;
        System.arraycopy(bootSector(), 0, partitioned, 512 * 2, 512);
        writer.readRecords(new FilterInputStream(new ByteArrayInputStream(partitioned)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 512));
            }
        }, partitioned.length, 'E');
        assertArrayEquals(Arrays.copyOfRange(partitioned, 1024, partitioned.length),
                Arrays.copyOf(Files.readAllBytes(drive.toPath()), partitioned.length - 1024));
    }
}
