/*
 * Holds a set of capability flags stored as single byte codes, and converts them to and from a
 * byte stream. The constructor maps seven booleans to the codes 1 to 5, -128 and -127 in a
 * HashSet, and the hasFlag methods test whether a code is in that set. writeTo emits one byte per
 * present flag in a fixed order. The static read method consumes bytes until end of stream and
 * rebuilds the object through the same constructor, so a round trip keeps which flags are set but
 * not the input order or any repeats. toString lists present and absent flags as two separate
 * groups.
 */
package com.sonyericsson.cs.device.io.a2.protocol.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;
import com.sonyericsson.cs.device.io.a2.protocol.frame.StreamWritable;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

public class CapabilityFlags extends ProtocolMessage implements StreamWritable {
    private static LoggerInterface logger;

    /**
     * Codes of the flags that are set. Adding the same code twice has no effect, and the set's
     * iteration order is not the order used on the wire.
     */
    private Set<Byte> flags = new HashSet<Byte>();

    public static boolean debug;

    private static final String[] strings;

    // Decodes the XOR-obfuscated message strings
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                // Each character is XORed with a key picked by its index modulo 5, so index 7 uses
                // the case 2 key and index 10 the case 0 key. The results are interned and stored
                // at the same index they had in the source array.
                switch (position % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 79;
                    break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        logger = LoggingHandler.createLogger();
    }

    /**
     * Constructs the {@code CapabilityFlags}
     * 
     * @param flag1
     *            whether flag 1 is set
     * @param flag2
     *            whether flag 2 is set
     * @param flag3
     *            whether flag 3 is set
     * @param flag4
     *            whether flag 4 is set
     * @param flag5
     *            whether flag 5 is set
     * @param flag6
     *            whether flag 6 is set
     * @param flag7
     *            whether flag 7 is set
     */
    public CapabilityFlags(boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5,
            boolean flag6, boolean flag7) {
        // read also builds its result through this constructor, so these checks are the single
        // mapping from booleans to wire codes.
        super(3, true);
        if (flag1) {
            this.flags.add((byte) 1);
        }
        if (flag2) {
            this.flags.add((byte) 2);
        }
        if (flag3) {
            this.flags.add((byte) 3);
        }
        if (flag4) {
            this.flags.add((byte) 4);
        }
        if (flag5) {
            this.flags.add((byte) 5);
        }
        if (flag6) {
            // Flags 6 and 7 use the high codes 0x80 and 0x81, held as the signed bytes -128 and
            // -127 so they equal what read gets by casting an unsigned stream value to byte.
            this.flags.add((byte) -128);
        }
        if (flag7) {
            this.flags.add((byte) -127);
        }
    }

    public boolean hasFlag4() {
        return this.flags.contains((byte) 4);
    }

    public boolean hasFlag2() {
        return this.flags.contains((byte) 2);
    }

    public boolean hasFlag5() {
        return this.flags.contains((byte) 5);
    }

    public boolean hasFlag3() {
        return this.flags.contains((byte) 3);
    }

    public boolean hasFlag6() {
        return this.flags.contains((byte) -128);
    }

    public boolean hasFlag7() {
        return this.flags.contains((byte) -127);
    }

    public boolean hasFlag1() {
        return this.flags.contains((byte) 1);
    }

    /**
     * Returns the flags
     * 
     * @return The flags
     */
    public Set<Byte> getFlags() {
        // Returns the live internal set, not a copy, so a caller adding or removing codes changes
        // what the hasFlag methods and writeTo report.
        return this.flags;
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        // One byte is written per present flag, in the fixed order 1 to 5, then 0x80, then 0x81,
        // with no count or terminator. An object with no flags writes nothing, so the message
        // length must come from the surrounding frame.
        if (hasFlag1()) {
            stream.write(1);
        }
        if (hasFlag2()) {
            stream.write(2);
        }
        if (hasFlag3()) {
            stream.write(3);
        }
        if (hasFlag4()) {
            stream.write(4);
        }
        if (hasFlag5()) {
            stream.write(5);
        }
        if (hasFlag6()) {
            // OutputStream.write keeps only the low eight bits of its argument, so -128 goes out
            // as the byte 0x80.
            stream.write(-128);
        }
        if (hasFlag7()) {
            stream.write(-127);
        }
    }

    /**
     * Reads a {@code CapabilityFlags} from an {@link InputStream}
     * 
     * @param stream
     *            The stream to read from
     * @return The created {@link CapabilityFlags}
     * @throws IOException
     *             error reading from stream
     */
    public static CapabilityFlags read(InputStream stream) throws IOException {
        boolean debug = CapabilityFlags.debug;
        boolean flag1 = false;
        boolean flag2 = false;
        boolean flag3 = false;
        boolean flag4 = false;
        boolean flag5 = false;
        boolean flag6 = false;
        boolean flag7 = false;
        int val = stream.read();
        boolean skipEndCheck = debug;
        // Bytes are consumed until read returns -1, so the stream must end at the message
        // boundary. An empty stream yields an object with no flags set.
        while (skipEndCheck || val != -1) {
            skipEndCheck = false;
            // stream.read returns 0 to 255, and the cast maps 128 to -128 and 129 to -127 so those
            // cases match; for example 0x81 sets flag 7. With debug off, each known case sets its
            // flag and breaks, and a repeated code just sets the same flag again.
            switch ((byte) val) {
            case 1:
                flag1 = true;
                if (!debug) {
                    break;
                }
            case 2:
                flag2 = true;
                if (!debug) {
                    break;
                }
            case 3:
                flag3 = true;
                if (!debug) {
                    break;
                }
            case 4:
                flag4 = true;
                if (!debug) {
                    break;
                }
            case 5:
                flag5 = true;
                if (!debug) {
                    break;
                }
            // Code 6 is accepted without a warning when debug is off, but it sets no flag and is
            // lost on a later writeTo.
            case 6:
                if (!debug) {
                    break;
                }
            case -128:
                flag6 = true;
                if (!debug) {
                    break;
                }
            case -127:
                flag7 = true;
                if (!debug) {
                    break;
                }
            // Any other value, such as 0x07, is logged with its unsigned hex value and skipped, so
            // reading continues rather than failing.
            default:
                // Unknown value is present
                String msg = strings[9] + Integer.toHexString(val) + "";
                logger.warn(ErrorCodes.EC_F7_0B6, strings[10] + msg);
                break;
            }
            // Read next byte
            val = stream.read();
            // -1 indicates end of stream
        }
        return new CapabilityFlags(flag1, flag2, flag3, flag4, flag5, flag6, flag7);
    }

    @Override
    public String toString() {
        boolean debug = CapabilityFlags.debug;
        // Names of present flags collect in the first buffer and names of absent flags in the
        // second, each in the same order as writeTo. The two groups are then joined between fixed
        // labels.
        StringBuffer toString = new StringBuffer();
        StringBuffer levelString = new StringBuffer();
        (hasFlag1() ? toString : levelString).append(strings[5]);
        (hasFlag2() ? toString : levelString).append(strings[2]);
        (hasFlag3() ? toString : levelString).append(strings[7]);
        (hasFlag4() ? toString : levelString).append(strings[6]);
        (hasFlag5() ? toString : levelString).append(strings[8]);
        (hasFlag6() ? toString : levelString).append(strings[3]);
        (hasFlag7() ? toString : levelString).append(strings[4]);
        String value = strings[0] + toString + strings[1] + levelString;
        if (debug) {
            ProtocolMessage.toggleFlag = !ProtocolMessage.toggleFlag;
        }
        return value;
    }
}
