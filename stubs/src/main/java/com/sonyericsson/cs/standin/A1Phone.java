// Stand-in for a phone of the A1 family on a serial line.
package com.sonyericsson.cs.standin;

import com.sonyericsson.cs.device.io.frame.KeyCodeTable;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a phone of the A1 family on a serial line (not the real device). It reads the frames the program
 * writes (4-byte header starting 0x89, body, checksum = XOR of all bytes + 7), acknowledges each with 0x06 and answers
 * from its own state: IMEI, product info, GDFS units (a unit it lacks is answered with status 1). An empty write is
 * a request of the legacy text interface, whose requests are answered in the order the identification asks them:
 * IMEI, serial, product code and serial, revision, then a closing request; text fields are fixed-length, padded with
 * zero bytes.
 */
public class A1Phone extends InMemoryChannel.AnsweringPhone {

    private static final byte ACK = 6;
    private static final int RESPONSE = 0xff;
    private static final int READ_UNIT = 33;
    private static final int WRITE_UNIT = 32;

    private final String imei = "35123456789012";
    private final String serial = "CB5A1ABCDE";
    private final String productCode = "1234-56789";
    private final String revision = "R1A001";
    private final int productSerial = 4711;
    private final Map<Integer, byte[]> units = new HashMap<Integer, byte[]>();
    private byte[] pending = new byte[0];
    private int legacyRequests;
    private int resets;

    public synchronized byte[] getUnit(int unitNumber) {
        return units.get(unitNumber);
    }

    public synchronized int getResets() {
        return resets;
    }

    public synchronized void clear() {
        out.reset();
        pending = new byte[0];
    }

    /**
     * Takes the bytes the host wrote.
     */
    public synchronized void receive(byte[] data) {
        if (data.length == 0) {
            answerLegacy();
            return;
        }
        pending = concat(pending, data);
        while (pending.length > 0) {
            if (pending[0] != (byte) 0x89) {
                // an acknowledge or other bytes outside a frame
                pending = Arrays.copyOfRange(pending, 1, pending.length);
                continue;
            }
            if (pending.length < 4) {
                return;
            }
            int length = (pending[2] & 0xff) | (pending[3] & 0xff) << 8;
            if (pending.length < 4 + length + 1) {
                return;
            }
            byte[] frame = Arrays.copyOf(pending, 4 + length + 1);
            pending = Arrays.copyOfRange(pending, frame.length, pending.length);
            if (checksum(frame, frame.length - 1) != frame[frame.length - 1]) {
                continue;
            }
            out.write(ACK);
            answer(frame[1] & 0xff, Arrays.copyOfRange(frame, 4, 4 + length));
        }
    }

    private void answerLegacy() {
        switch (legacyRequests++ % 5) {
            case 0:
                write(imei.getBytes(StandardCharsets.US_ASCII));
                break;
            case 1:
                write(pad(serial, 30));
                break;
            case 2:
                write(pad(productCode + " " + serial, 30));
                break;
            case 3:
                write(pad(revision, 30));
                break;
            default:
                // the closing request: its terminator text is hidden (empty), so nothing is sent
                break;
        }
    }

    private void answer(int frameNumber, byte[] body) {
        switch (frameNumber) {
            case 0x01: // product info request
                byte[] record = new byte[13];
                record[0] = 1;
                record[1] = 1;
                for (int i = 0; i < 4; i++) {
                    record[9 + i] = (byte) (productSerial >> (8 * i));
                }
                write(frame(0x58, record));
                break;
            case 0x24: // IMEI
                write(frame(0x24, concat(new byte[5], imei.getBytes(StandardCharsets.US_ASCII))));
                break;
            case 0x0D: // reset
                resets++;
                write(frame(0x0D, new byte[2]));
                break;
            case 0x30: // control pair: ping and reset are answered
                if (body.length > 1 && (body[1] == 3 || body[1] == 4)) {
                    write(frame(0x30, new byte[] { 0x31, 0x32 }));
                }
                break;
            case 0x40: // data pair
                write(frame(0x40, new byte[] { 0x41, 0x42 }));
                break;
            case 3:
            case 4: // a checksummed command of that frame format
                answerCommand(frameNumber, body);
                break;
            default:
                break;
        }
    }

    private void answerCommand(int format, byte[] body) {
        int command = KeyCodeTable.reverseLookup(body[0] & 0xff, 2, 3, format);
        byte[] data = new byte[0];
        byte status = 0;
        if (command == READ_UNIT && body.length >= 4) {
            byte[] unit = units.get((body[2] & 0xff) | (body[3] & 0xff) << 8);
            data = unit == null ? new byte[0] : unit;
            status = (byte) (unit == null ? 1 : 0);
        } else if (command == WRITE_UNIT && body.length >= 8) {
            int size = (body[4] & 0xff) | (body[5] & 0xff) << 8 | (body[6] & 0xff) << 16 | (body[7] & 0xff) << 24;
            units.put((body[2] & 0xff) | (body[3] & 0xff) << 8, Arrays.copyOfRange(body, 8, 8 + size));
        }
        byte[] response = new byte[2 + data.length];
        response[0] = (byte) KeyCodeTable.lookup(RESPONSE, 2, 3, format);
        response[1] = status;
        System.arraycopy(data, 0, response, 2, data.length);
        write(frame(format, response));
    }

    private static byte[] frame(int frameNumber, byte[] body) {
        byte[] encoded = new byte[4 + body.length + 1];
        encoded[0] = (byte) 0x89;
        encoded[1] = (byte) frameNumber;
        encoded[2] = (byte) body.length;
        encoded[3] = (byte) (body.length >> 8);
        System.arraycopy(body, 0, encoded, 4, body.length);
        encoded[encoded.length - 1] = checksum(encoded, encoded.length - 1);
        return encoded;
    }

    private static byte checksum(byte[] data, int length) {
        byte sum = 0;
        for (int i = 0; i < length; i++) {
            sum ^= data[i];
        }
        return (byte) (sum + 7);
    }

    /** @return The text in a field of the given length, padded with zero bytes. */
    private static byte[] pad(String text, int length) {
        return Arrays.copyOf(text.getBytes(StandardCharsets.US_ASCII), length);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] joined = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, joined, a.length, b.length);
        return joined;
    }

    private void write(byte[] data) {
        out.write(data, 0, data.length);
    }
}
