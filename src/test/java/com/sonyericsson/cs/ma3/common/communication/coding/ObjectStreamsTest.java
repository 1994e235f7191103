/*
 * Tests ObjectStreams encoding. Requests are written plain, compressed, or through a temporary
 * file and read back with readObjects, and broken or refused streams must surface as IOException.
 * roundTrip passes only the bytes, so the reader has to work out the encoding from the bytes
 * themselves.
 */
package com.sonyericsson.cs.ma3.common.communication.coding;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.communication.common.PingRequest;
import com.sonyericsson.cs.ma3.common.communication.common.SleepRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ObjectStreamsTest {

    private static Object[] roundTrip(byte[] bytes) throws Exception {
        return ObjectStreams.readObjects(new ByteArrayInputStream(bytes));
    }

    @Test
    void writesAndReadsRequestsPlainCompressedAndThroughTempFile(@TempDir Path dir) throws Exception {
        Object[] requests = {new PingRequest(new byte[] {9, 8}), new SleepRequest(42L)};
        for (boolean compress : new boolean[] {false, true}) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectStreams.writeObjectsEncoded(out, requests, null, compress, VersionedOutputStream.HEADER_PLAIN_VERSION);
            // The first byte is the character 1 for compressed output and 0 for plain output,
            // which lets readObjects choose a decoding without being given a flag.
            assertEquals(compress ? '1' : '0', out.toByteArray()[0]);
            Object[] read = roundTrip(out.toByteArray());
            assertArrayEquals(new byte[] {9, 8}, ((PingRequest) read[0]).getLoopData());
            assertEquals(42L, ((SleepRequest) read[1]).getSleepInMills());
        }
        File temp = dir.resolve("out.tmp").toFile();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // When given a temp file, writeObjects must still produce a readable stream and must leave
        // no file behind.
        ObjectStreams.writeObjects(out, requests, temp);
        assertEquals(2, roundTrip(out.toByteArray()).length);
        assertTrue(!temp.exists());
    }

    @Test
    void skipsStuffingAndDescribesBrokenStreams() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream stream = ObjectStreams.openObjectOutput(out, null, true, (byte) 0);
        // The stuffing array written first must be skipped by the reader, so index 0 of the result
        // is the SleepRequest.
        stream.writeObject(new Object[] {StuffingObject.newObject(100, true)});
        stream.writeObject(new Object[] {new SleepRequest(1L)});
        stream.close();
        assertEquals(1L, ((SleepRequest) roundTrip(out.toByteArray())[0]).getSleepInMills());

        // The header bytes X, 0, 1 are reported in hex: X is 0x58, so the message contains 580001.
        IOException header = assertThrows(IOException.class, () -> roundTrip(new byte[] {'X', 0, 1}));
        assertTrue(header.getMessage().contains("580001"), header.getMessage());
        assertThrows(IOException.class, () -> ObjectStreams.openObjectOutput(out, null, false, (byte) 1));
    }
}
