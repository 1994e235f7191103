/*
 * Holds an unsigned 32-bit number in a long, so values above 2147483647 stay positive. The public
 * constructor rejects anything outside 0 to 4294967295 with a logged warning and a
 * ProtocolException. parse reads four bytes, turns them into an int through ByteUtils, masks the
 * result to its unsigned value and passes it through that constructor. writeTo casts back to int
 * and emits four bytes through ByteUtils, using the same true flag that parse gives bytesToInt. A
 * stream that ends before four bytes logs a warning and throws RemoteErrorException.
 */
package com.sonyericsson.cs.device.io.a2.protocol.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;
import com.sonyericsson.cs.device.io.a2.protocol.frame.StreamWritable;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UnsignedIntValue extends ProtocolMessage implements StreamWritable {

    /**
     * Index 0 starts the warning for both failures, and index 1 describes a short read. Index 2
     * starts the out-of-range description, to which the rejected value is appended.
     */
    private static final String[] STRINGS = { decode(""), decode(""), decode("") };
    private static LoggerInterface logger = LoggingHandler.createLogger();
    private final long value;

    /**
     * Restores an obfuscated string constant by xoring each character with a rotating key.
     */
    private static String decode(String encoded) {
        // Position-keyed xor with this class's own five keys; position 4 uses the last key, 14.
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Creates a message holding an unsigned 32-bit value.
     * @param value the value, between 0 and 4294967295
     * @throws com.sonyericsson.cs.device.protocol.ProtocolException if the value is out of range
     */
    public UnsignedIntValue(long value) throws ProtocolException {
        super(52, true);
        // The limit is 2 to the 32nd minus 1. For example, 4294967296 and -1 are both rejected.
        // The check runs after super, so a failed instance is never handed out.
        if (value < 0 || value > 4294967295L) {
            String errorDescription = new StringBuilder(STRINGS[2]).append(value).toString();
            logger.warn(ErrorCodes.EC_F7_0D0, new StringBuilder(STRINGS[0]).append(errorDescription).toString());
            throw new ProtocolException(errorDescription);
        }
        this.value = value;
    }

    /**
     * Get the value that the message contains
     * @return a long with an unsigned int
     */
    public long getValue() {
        return value;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        // The constructor's range check means the value fits in 32 bits, so the narrowing cast
        // keeps every bit. For example, 4294967295 becomes the int -1, which has the same 32 bits.
        protocolStream.write(ByteUtils.intToBytes((int) value, 4, true));
    }

    /**
     * Parse an input stream into UnsignedIntValue
     * @param protocolStream the input stream
     * @return new UnsignedIntValue message
     * @throws IOException
     */
    public static UnsignedIntValue parse(InputStream protocolStream) throws IOException {
        DataInputStream stream = new DataInputStream(protocolStream);
        byte[] mainBytes = new byte[4];
        try {
            // Only a premature end of stream becomes the protocol error; other IOExceptions
            // propagate unchanged.
            stream.readFully(mainBytes);
        } catch (EOFException e) {
            String errorDescription = STRINGS[1];
            logger.warn(ErrorCodes.EC_F7_0D1, new StringBuilder(STRINGS[0]).append(errorDescription).toString());
            throw new RemoteErrorException(errorDescription);
        }
        // bytesToInt yields a signed int, and widening it to long keeps the sign, so the mask is
        // what restores the unsigned value. For example, an int of -1 becomes 4294967295. The
        // masked result always lies inside the constructor's range.
        long val = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(mainBytes, 0, mainBytes.length), true) & 0xFFFFFFFFL;
        return new UnsignedIntValue(val);
    }

}
