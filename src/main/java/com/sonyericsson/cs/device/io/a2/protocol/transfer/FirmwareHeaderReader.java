/*
 * Reads a firmware image from a stream into one byte array. It reads a fixed 84-byte header and
 * checks its first four bytes against a magic value. It then takes the image size from offset 80,
 * rounds it up to a multiple of 8, and reads the rest of the image after the header. Every failure
 * is logged and surfaces as a ProtocolException, because the outer catch rewraps anything thrown
 * inside the read, including the reader's own exceptions. When the public flag is set at entry, a
 * successful read toggles ProtocolMessage.toggled once.
 */
package com.sonyericsson.cs.device.io.a2.protocol.transfer;

import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;

public abstract class FirmwareHeaderReader {
    // Messages are stored XOR-encoded and decoded once when the class is loaded.
    private static final String[] strings = new String[]{
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
    private static LoggerInterface logger = LoggingHandler.createLogger();
    /**
     * Expected first four header bytes, compared position by position in verifyMagic.
     */
    private static final byte[] magic = new byte[]{-70 , -66 , 2 , 0};
    /**
     * Read once at the start of readFirmware, so changing it during a read does not affect that
     * read.
     */
    public static boolean flipMessageFlag;

    /**
     * With a private constructor and only static members, the class cannot be instantiated or
     * subclassed from outside.
     */
    private FirmwareHeaderReader() {
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5, so applying it
     * twice returns the input; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static byte[] readFirmware(InputStream stream) throws ProtocolException {
        boolean flip = flipMessageFlag;
        byte[] image;
        try {
            DataInputStream input = new DataInputStream(stream);
            // The 84-byte header starts with the magic and holds the image size at offset 80.
            byte[] header = new byte[84];
            // readNBytes returns fewer than 84 only when the stream ends first; that case is
            // logged and thrown here, then rewrapped by the outer catch.
            if (input.readNBytes(header, 0, 84) != 84) {
                String reason = FirmwareHeaderReader.strings[5];
                FirmwareHeaderReader.logger.warn(ErrorCodes.EC_F7_095, new StringBuilder(FirmwareHeaderReader.strings[3]).append(reason).toString());
                throw new ProtocolException(FirmwareHeaderReader.strings[4]);
            }
            verifyMagic(header);
            byte[] sizeBytes = new byte[4];
            System.arraycopy(header, 80, sizeBytes, 0, 4);
            // Decodes the bytes at offsets 80 to 83 and rounds them up with alignTo8, so a stated
            // size of 100 becomes 104.
            int size = alignTo8(ByteUtils.bytesToInt(ByteUtils.getSubByteArray(sizeBytes, 0, sizeBytes.length), true));
            // Sizes are multiples of 8 at this point, so the smallest accepted is 88; a size that
            // wrapped negative in alignTo8 also fails here.
            if (size < 84) {
                throw new ProtocolException(String.valueOf(size));
            }
            // The buffer grows with the data actually read instead of being sized from the header up front.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            buffer.write(header, 0, 84);
            try {
                byte[] chunk = new byte[8192];
                // Computed in long; with a size of 104 this leaves 20 bytes to read after the
                // header.
                long remaining = (long) size - 84;
                while (remaining > 0L) {
                    // Asks for at most 8192 bytes or whatever remains, whichever is smaller; -1
                    // means the stream ended before the stated size.
                    int count = input.read(chunk, 0, (int) Math.min((long) chunk.length, remaining));
                    if (count < 0) {
                        throw new EOFException();
                    }
                    buffer.write(chunk, 0, count);
                    remaining -= count;
                }
                image = buffer.toByteArray();
            } catch (EOFException eofException) {
                String reason = FirmwareHeaderReader.strings[6];
                FirmwareHeaderReader.logger.warn(ErrorCodes.EC_F7_096, new StringBuilder(FirmwareHeaderReader.strings[3]).append(reason).toString());
                throw new ProtocolException(FirmwareHeaderReader.strings[6]);
            }
        }
        catch(Exception exception) {
            String message = new StringBuilder(FirmwareHeaderReader.strings[2]).append(exception.getMessage()).toString();
            FirmwareHeaderReader.logger.error(ErrorCodes.EC_F7_097, message);
            throw new ProtocolException(message);
        }
        // Reached only after a complete read, so a failed read leaves the toggle unchanged.
        if (flip) {
            ProtocolMessage.toggled = !ProtocolMessage.toggled;
        }
        return image;
    }

    /**
     * Rounds up to the next multiple of 8 by integer division: 84 gives 88 and 88 stays 88. Values
     * within 7 of Integer.MAX_VALUE overflow to a negative result.
     */
    public static int alignTo8(int value) {
        return (value + 7) / 8 * 8;
    }

    /**
     * Checks all four positions before deciding. It reports both byte sequences as hex without
     * zero padding, so a byte below 16 prints as one digit.
     */
    private static void verifyMagic(byte[] header) throws ProtocolException {
        StringBuffer expected = new StringBuffer();
        StringBuffer actual = new StringBuffer();
        boolean mismatch = false;
        for (int i = 0; i < magic.length; i++) {
            expected.append(Integer.toHexString(magic[i] & 0xff));
            actual.append(Integer.toHexString(header[i] & 0xff));
            if (magic[i] != header[i]) {
                mismatch = true;
            }
        }
        if (mismatch) {
            String message = new StringBuilder(FirmwareHeaderReader.strings[1]).append((Object) actual).append(FirmwareHeaderReader.strings[0]).append((Object) expected).toString();
            FirmwareHeaderReader.logger.error(ErrorCodes.EC_F7_098, message);
            throw new ProtocolException(message);
        }
    }
}
