/*
 * Converts frames to and from a byte layout with a six-byte header: code type, a 0xFF marker, a
 * sequence flag, code sub type and a 16-bit tag sent low byte first, followed by the frame data.
 * toBytes and parse both read the static FlowState.counter shared across frames, and parse also
 * advances it when ProtocolMessage.flowToggle is set. As a result, the order in which frames are
 * parsed decides which sequence flags are accepted and written next. The parse error texts and the
 * toString labels come from the MESSAGES table built when the class loads.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frames;

import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.PacketSizes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

/**
 * This class represents a frame, parse byte arrays to/from a frame.
 *
 */
public class Frame extends PacketSizes {

    /**
     * Indexed table of message texts: entries 2 to 9 build the parse warnings and errors, and
     * entries 0 and 1 label toString output.
     */
    private static final String[] MESSAGES;

    static {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        MESSAGES = decoded;
    }

    /* code type, 0xFF marker, sequence flag, code sub type, two tag bytes */
    private static int headerLength = 6;

    /**
     * Sequence flag byte written and accepted for frames that carry a sequence.
     */
    private static byte trueFlag = (byte) 0x01;

    private static byte falseFlag = (byte) 0x00;

    private int tag;

    /**
     * Only parse calls this constructor; the code type, sub type, sequence flag and data go to
     * PacketSizes, and the tag is kept here.
     */
    protected Frame(final byte codeType, final byte codeSubType, final boolean hasSeq, final int tag,
            final byte[] bytes) {
        super(codeType, codeSubType, hasSeq, bytes);
        this.tag = tag;

    }

    /**
     * Reverses the XOR masking applied to the message texts.
     */
    private static String decode(final String encoded) {
        // Each character is XORed with a key that cycles through 51, 57, 92, 30 and 106 by index
        // mod 5, so applying it twice returns the input. The result is interned.
        final char[] chars = encoded.toCharArray();
        int index = 0;
        // The length guard keeps the do-while from indexing an empty array, so an empty input
        // gives an empty string.
        if (chars.length > 0) do {
            final int mask;
            switch (index % 5) {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 30;
                    break;
                default:
                    mask = 106;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Returns the tag of the packet.
     *
     * @return the tag of the packet
     */
    public int getTag() {
        return this.tag;
    }

    @Override
    public byte[] toBytes() {

        // The output length is the header plus the data, for example 6 + 10 = 16 bytes for ten
        // data bytes.
        final byte[] bytes = new byte[headerLength + getData().length];
        bytes[0] = getCodeType();
        bytes[1] = (byte) -1;

        // The flag is 1 only when the frame has a sequence and the shared counter is still zero;
        // otherwise it is 0.
        if (hasSequence()) {
            bytes[2] = trueFlag;
            if (FlowState.counter != 0) {
                bytes[2] = falseFlag;
            }
        } else {
            bytes[2] = falseFlag;
        }

        bytes[3] = getCodeSubType();
        // Only the low 16 bits of the tag are written, low byte first: tag 0x1234 gives 0x34 then
        // 0x12.
        bytes[4] = (byte) this.tag;
        bytes[5] = (byte) (this.tag >> 8);
        System.arraycopy(getData(), 0, bytes, headerLength, getData().length);

        return bytes;
    }

    /**
     * Used to convert an array of bytes to a frame.
     *
     * @param packets an array with packets to decode
     * @return a {@link Frame} object from the array of bytes
     * @throws RemoteErrorException if packets does not contain a valid frame
     */
    public static Frame parse(final byte[] packets) throws RemoteErrorException {

        // The counter is read once here, and the increment at the end builds on this snapshot
        // rather than on a fresh read.
        int flowCounter = FlowState.counter;
        // Inputs shorter than the header are rejected; a 4-byte input yields a message carrying 4
        // and 6.
        if (packets.length < headerLength) {
            final String message = MESSAGES[2] + packets.length
                    + MESSAGES[7] + headerLength;
            logger.warn(ErrorCodes.EC_F7_04B,
                    MESSAGES[8] + message);
            throw new RemoteErrorException(message);
        }

        final byte codeType = packets[0];

        if (packets[1] != -1) {
            final String message = MESSAGES[3]
                    + Integer.toHexString(255) + MESSAGES[4]
                    + Integer.toHexString((int) (packets[1] & 255));
            logger.warn(ErrorCodes.EC_F7_04C, MESSAGES[8]
                    + message);

            throw new RemoteErrorException(message);
        }

        final boolean hasSeq;

        // The flag is accepted only while the shared counter is zero and the byte is exactly 0 or
        // 1; any other counter value or flag byte throws.
        if ((flowCounter == 0) && (packets[2] == trueFlag)) {
            hasSeq = true;
        } else if ((flowCounter == 0) && packets[2] == falseFlag) {
            hasSeq = false;
        } else {
            final String message = MESSAGES[6] + trueFlag
                    + MESSAGES[5] + falseFlag
                    + MESSAGES[9] + packets[2];
            logger.warn(ErrorCodes.EC_F7_04D, MESSAGES[8]
                    + message);
            throw new RemoteErrorException(message);
        }

        final byte codeSubType = packets[3];

        PacketSizes.validateType(codeType, codeSubType);

        // The two tag bytes fill the first two slots of a zeroed four-byte buffer before ByteUtils
        // converts them to an int.
        final byte[] tagMemory = new byte[4];

        tagMemory[0] = packets[4];
        tagMemory[1] = packets[5];

        final byte[] tagBytes = ByteUtils.getSubByteArray(tagMemory, 0, tagMemory.length);
        final int tag = ByteUtils.bytesToInt(tagBytes, true);

        // Everything after the header becomes frame data, so a 6-byte input gives a frame with
        // empty data.
        final byte[] frameData = new byte[packets.length - headerLength];
        System.arraycopy(packets, headerLength, frameData, 0, packets.length - headerLength);
        final Frame frame = new Frame(codeType, codeSubType, hasSeq, tag,
                frameData);

        // The shared counter is advanced only when flowToggle is set, so later parse and toBytes
        // calls see the new value.
        if (ProtocolMessage.flowToggle) {
            flowCounter++;
            FlowState.counter = flowCounter;
        }
        return frame;
    }

    private static LoggerInterface logger = LoggingHandler.createLogger();


    @Override
    public String toString() {

        final StringBuffer sb = new StringBuffer();
        // The output is a title, the tag in hex and then a hex dump limited by the argument 60.
        appendTitle(sb, MESSAGES[1]);
        sb.append(MESSAGES[0]);
        sb.append(Integer.toHexString(this.tag));
        sb.append(" ");

        appendHexDump(sb, 60);

        return sb.toString();
    }
}
