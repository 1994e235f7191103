// Stand-in for a phone of the S1 family on USB.
package com.sonyericsson.cs.standin;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.checksum.DataChecksum32;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Stand-in for a phone of the S1 family on USB in its loader (not the real device). It reads the packets the program
 * writes (command, flags and payload length, 4 bytes each big endian, an XOR check byte plus 7, the payload, its
 * CRC-32) and answers each command in one packet of the same form from its own state: flag 2 set when done, clear
 * when the command failed (its last error is then read with command 7); a payload longer than 4096 bytes goes in
 * parts, flag 4 set on all but the last, each part but the last acknowledged by the other side. Its state: its
 * properties (sent as "name=value" lines, as their names and form are hidden texts of the program), the SIN files
 * sent (header then data), the baud rate index, the shutdown code, TA partitions 1 and 2 with the open one, 64 KiB of
 * memory in two partitions of volume 0, the loader configuration, and Part96 and SAKE authentication, whose answers
 * it takes as they come (it holds no keys).
 */
public class S1Phone extends InMemoryChannel.AnsweringPhone {

    private static final int MAX_PAYLOAD = 4096;
    private static final byte[] PART96 = { 0, 0 };
    private static final byte[] SAKE = { 0, 1 };

    private final Map<String, String> properties = new LinkedHashMap<String, String>();
    private String lastError = "";
    private final List<byte[]> sinFiles = new ArrayList<byte[]>();
    private byte[] sinHeader;
    private final ByteArrayOutputStream sinData = new ByteArrayOutputStream();
    private int baudRateIndex = -1;
    private Integer shutdownCode;
    private final Map<Integer, Map<Long, byte[]>> ta = new HashMap<Integer, Map<Long, byte[]>>();
    private int openTa;
    private final byte[] memory = new byte[0x10000];
    private final long[][] partitions = { { 1, 0, 0, 0x8000 }, { 2, 1, 0x8000, 0x8000 } };
    private byte[] loaderConfiguration;
    private boolean authenticated;
    private boolean sakeHello;
    private final Random random = new Random();

    private byte[] pending = new byte[0];
    private final ByteArrayOutputStream request = new ByteArrayOutputStream();
    private int responseCommand;
    private byte[] response = new byte[0];
    private int responseOffset = -1;

    public S1Phone() {
        properties.put("id", "35123456789012");
        properties.put("loader", "S1LOADER_1");
    }

    /** @return the SIN files sent, each as its header and data */
    public synchronized List<byte[]> getSinFiles() {
        return new ArrayList<byte[]>(sinFiles);
    }

    public synchronized int getBaudRateIndex() {
        return baudRateIndex;
    }

    public synchronized Integer getShutdownCode() {
        return shutdownCode;
    }

    public synchronized byte[] getLoaderConfiguration() {
        return loaderConfiguration;
    }

    public synchronized boolean isAuthenticated() {
        return authenticated;
    }

    public synchronized int getOpenTa() {
        return openTa;
    }

    public synchronized byte[] getTaUnit(int partition, long unit) {
        return partition(partition).get(unit);
    }

    public synchronized void putTaUnit(int partition, long unit, byte[] data) {
        partition(partition).put(unit, data.clone());
    }

    public synchronized void putMemory(int address, byte[] data) {
        System.arraycopy(data, 0, memory, address, data.length);
    }

    @Override
    public synchronized void clear() {
        out.reset();
        pending = new byte[0];
        request.reset();
        responseOffset = -1;
    }

    @Override
    public synchronized void receive(byte[] data) {
        pending = ByteUtils.concatenateByteArrays(pending, data);
        while (pending.length >= 13) {
            int length = ByteUtils.bytesToInt(Arrays.copyOfRange(pending, 8, 12), false);
            if (pending.length < 13 + length + 4) {
                return;
            }
            byte[] packet = Arrays.copyOf(pending, 13 + length + 4);
            pending = Arrays.copyOfRange(pending, packet.length, pending.length);
            int command = ByteUtils.bytesToInt(Arrays.copyOf(packet, 4), false);
            int flags = ByteUtils.bytesToInt(Arrays.copyOfRange(packet, 4, 8), false);
            byte[] payload = Arrays.copyOfRange(packet, 13, 13 + length);
            DataChecksum32 checksum = new DataChecksum32();
            checksum.update(payload);
            if (packet[12] != headerCheck(packet) || checksum.getChecksum() != ByteUtils
                    .bytesToLong(Arrays.copyOfRange(packet, 13 + length, packet.length), false)) {
                fail(command, "checksum");
            } else if ((flags & 2) == 0) {
                // the other side acknowledges a part of the answer: the next part follows
                sendPart();
            } else {
                request.write(payload, 0, payload.length);
                if ((flags & 4) != 0) {
                    write(command, true, false, new byte[0]);
                } else {
                    byte[] whole = request.toByteArray();
                    request.reset();
                    handle(command, whole);
                }
            }
        }
    }

    private void handle(int command, byte[] payload) {
        try {
            answer(command, execute(command, payload));
        } catch (RuntimeException e) {
            fail(command, e.getMessage());
        }
    }

    private byte[] execute(int command, byte[] payload) {
        switch (command) {
        case 1:
            return text(properties);
        case 2:
            baudRateIndex = payload[0];
            return new byte[0];
        case 4:
            shutdownCode = payload.length == 0 ? -1 : (int) payload[0];
            return new byte[0];
        case 5:
            sinHeader = payload;
            sinData.reset();
            return new byte[0];
        case 6:
            sinData.write(payload, 0, payload.length);
            check(sinHeader != null, "no SIN header");
            sinFiles.add(ByteUtils.concatenateByteArrays(sinHeader, sinData.toByteArray()));
            sinHeader = null;
            return new byte[0];
        case 7:
            Map<String, String> error = new LinkedHashMap<String, String>();
            error.put("error", lastError);
            return text(error);
        case 9:
            check(payload.length == 1 && (payload[0] == 1 || payload[0] == 2), "no TA partition");
            openTa = payload[0];
            return new byte[0];
        case 10:
            openTa = 0;
            return new byte[0];
        case 11:
            ByteArrayOutputStream units = new ByteArrayOutputStream();
            for (Map.Entry<Long, byte[]> unit : openPartition().entrySet()) {
                byte[] record = unitRecord(unit.getKey(), unit.getValue());
                units.write(record, 0, record.length);
            }
            return units.toByteArray();
        case 12:
            byte[] unit = openPartition().get(number(payload, 0));
            check(unit != null, "no unit " + number(payload, 0));
            return unit;
        case 13:
            int length = (int) number(payload, 4);
            check(payload.length == 8 + length, "unit length");
            openPartition().put(number(payload, 0), Arrays.copyOfRange(payload, 8, payload.length));
            return new byte[0];
        case 14:
            return readMemory(payload);
        case 16:
            return digest(ByteUtils.concatenateByteArrays(properties.get("id").getBytes(StandardCharsets.US_ASCII),
                    payload));
        case 17:
            return authenticate(payload);
        case 21:
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            if (payload.length == 1 && payload[0] == 0) {
                for (long[] partition : partitions) {
                    for (long field : partition) {
                        list.write(ByteUtils.longToBytes(field, 4, false), 0, 4);
                    }
                }
            }
            return list.toByteArray();
        case 25:
            loaderConfiguration = payload;
            return new byte[0];
        default:
            throw new IllegalArgumentException("unknown command " + command);
        }
    }

    /** Memory of a partition: its id, the offset in it, the length (one byte) and the host's target address. */
    private byte[] readMemory(byte[] payload) {
        check(payload.length == 13, "memory request");
        long offset = number(payload, 4);
        int length = payload[8] & 0xff;
        for (long[] partition : partitions) {
            if (partition[0] == number(payload, 0)) {
                check(offset + length <= partition[3], "beyond the partition");
                int start = (int) (partition[2] + offset);
                return Arrays.copyOfRange(memory, start, start + length);
            }
        }
        throw new IllegalArgumentException("no partition " + number(payload, 0));
    }

    /**
     * Part96 (method 0 0): state 0 starts (a 14-byte header, then the phone's random data), state 1 takes the seed and
     * gives a challenge, state 2 takes the answer and ends. SAKE (method 0 1): command 0 is the hello, command 1
     * verifies the certificate hash after a hello; each answer has an error code (0 0) before its data. Other data
     * (a MTD's) is answered with a challenge.
     */
    private byte[] authenticate(byte[] payload) {
        if (payload.length == 0) {
            return ByteUtils.concatenateByteArrays(new byte[14], randomBytes());
        }
        byte[] method = Arrays.copyOf(payload, Math.min(2, payload.length));
        if (payload.length >= 4 && Arrays.equals(PART96, method)) {
            switch (payload[3]) {
            case 0:
                authenticated = false;
                return reply(payload, ByteUtils.concatenateByteArrays(new byte[14], randomBytes()));
            case 1:
                return reply(payload, randomBytes());
            default:
                authenticated = true;
                return reply(payload, new byte[0]);
            }
        }
        if (payload.length >= 4 && Arrays.equals(SAKE, method)) {
            if (payload[3] == 0) {
                sakeHello = true;
                return ByteUtils.concatenateByteArrays(new byte[] { 0, 1, 0, 0 }, randomBytes());
            }
            authenticated = sakeHello;
            return ByteUtils.concatenateByteArrays(new byte[] { 0, 1, 0, (byte) (sakeHello ? 0 : 1) },
                    sakeHello ? digest(Arrays.copyOfRange(payload, 4, payload.length)) : new byte[0]);
        }
        return randomBytes();
    }

    private static byte[] reply(byte[] requestPayload, byte[] data) {
        return ByteUtils.concatenateByteArrays(Arrays.copyOf(requestPayload, 4), data);
    }

    private byte[] randomBytes() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return bytes;
    }

    private static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<Long, byte[]> openPartition() {
        check(openTa != 0, "no TA partition open");
        return partition(openTa);
    }

    private Map<Long, byte[]> partition(int partition) {
        Map<Long, byte[]> units = ta.get(partition);
        if (units == null) {
            units = new TreeMap<Long, byte[]>();
            ta.put(partition, units);
        }
        return units;
    }

    private static byte[] unitRecord(long unit, byte[] data) {
        return ByteUtils.concatenateByteArrays(ByteUtils.concatenateByteArrays(ByteUtils.longToBytes(unit, 4, false),
                ByteUtils.intToBytes(data.length, 4, false)), data);
    }

    private static long number(byte[] payload, int offset) {
        check(payload.length >= offset + 4, "short request");
        return ByteUtils.bytesToLong(Arrays.copyOfRange(payload, offset, offset + 4), false);
    }

    private static void check(boolean condition, String error) {
        if (!condition) {
            throw new IllegalArgumentException(error);
        }
    }

    /** @return the properties as "name=value" lines, ended by a zero byte */
    private static byte[] text(Map<String, String> values) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> value : values.entrySet()) {
            text.append(value.getKey()).append('=').append(value.getValue()).append('\n');
        }
        return ByteUtils.concatenateByteArrays(text.toString().getBytes(StandardCharsets.US_ASCII), new byte[1]);
    }

    private void fail(int command, String error) {
        lastError = String.valueOf(error);
        responseOffset = -1;
        write(command, false, false, new byte[0]);
    }

    private void answer(int command, byte[] payload) {
        responseCommand = command;
        response = payload;
        responseOffset = 0;
        sendPart();
    }

    private void sendPart() {
        if (responseOffset < 0) {
            return;
        }
        int end = Math.min(response.length, responseOffset + MAX_PAYLOAD);
        boolean more = end < response.length;
        write(responseCommand, true, more, Arrays.copyOfRange(response, responseOffset, end));
        responseOffset = more ? end : -1;
    }

    private void write(int command, boolean ack, boolean more, byte[] payload) {
        byte[] header = new byte[13];
        System.arraycopy(ByteUtils.intToBytes(command, 4, false), 0, header, 0, 4);
        System.arraycopy(ByteUtils.intToBytes(1 | (ack ? 2 : 0) | (more ? 4 : 0), 4, false), 0, header, 4, 4);
        System.arraycopy(ByteUtils.intToBytes(payload.length, 4, false), 0, header, 8, 4);
        header[12] = headerCheck(header);
        DataChecksum32 checksum = new DataChecksum32();
        checksum.update(payload);
        out.write(header, 0, header.length);
        out.write(payload, 0, payload.length);
        out.write(ByteUtils.longToBytes(checksum.getChecksum(), 4, false), 0, 4);
    }

    private static byte headerCheck(byte[] packet) {
        byte check = 0;
        for (int i = 0; i < 12; i++) {
            check ^= packet[i];
        }
        return (byte) (check + 7);
    }
}
