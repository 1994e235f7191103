/*
 * Carries a list of TAUnit entries as a protocol message and converts it to and from a byte
 * stream. Each unit is encoded as a 4-byte unit number, then a 4-byte data length, then the data
 * bytes. writeTo and writeUnit produce this layout, and the static read method parses it back.
 * Units follow one another with no count, so read keeps parsing until the stream ends exactly at a
 * unit boundary, and a partial unit makes it throw RemoteErrorException after logging a warning.
 */
package com.sonyericsson.cs.device.io.a2.protocol.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;
import com.sonyericsson.cs.device.io.a2.protocol.frame.StreamWritable;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Container holding a list of {@link TAUnit}s
 * 
 */
public class TAUnitList extends ProtocolMessage implements StreamWritable {
    private static LoggerInterface logger;
    private static final String[] strings;

    // Decodes the XOR-obfuscated message strings
    static {
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 103;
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
     * The units to send / receive
     */
    private List<TAUnit> units;

    /**
     * Constructs a new {@code TAUnitList}
     * 
     * @param units
     *            The units
     */
    private TAUnitList(List<TAUnit> units) {
        super(66, true);
        // Stores the given list itself, and getUnits hands back that same instance.
        this.units = units;
    }

    /**
     * Returns the units
     * 
     * @return The units
     */
    public List<TAUnit> getUnits() {
        return this.units;
    }

    /**
     * Reads an {@code TAUnitList} from an {@link InputStream}
     * 
     * @param stream
     *            The stream to read from
     * @return The created {@link TAUnitList}
     * @throws IOException
     *             error reading from stream
     */
    public static TAUnitList read(InputStream stream) throws IOException {
        boolean debug = CapabilityFlags.debug;
        List<TAUnit> units = new ArrayList<TAUnit>();
        boolean loop = false;
        do {
            // A single byte is read first so that a clean end of stream can be told apart from a
            // cut-off unit. A -1 here means the list is complete, while a short read later on is
            // an error.
            int readByte = stream.read(); // we use an int so we get (int) -1
            // on EOF
            if (readByte == -1) {
                // Setting loop and continuing jumps straight to the while test, which ends the
                // loop without building a unit. An empty stream therefore gives an empty list.
                loop = true;
                if (!debug) {
                    continue;
                }
            }
            byte[] buffer = new byte[3];
            // All three remaining bytes of the unit number must be present, otherwise the stream
            // ended inside the unit header.
            if (StreamUtils.fillArray(stream, buffer) != buffer.length) {
                String msg = strings[1];
                logger.warn(ErrorCodes.EC_F7_0BD, strings[0] + msg);
                throw new RemoteErrorException(msg);
            }
            // The first byte is put back in front to rebuild the full 4-byte number, and the
            // 0xFFFFFFFFL mask keeps it non-negative as a long.
            byte[] buffer2 = ArrayUtils.concatenateByteArrays(new byte[] { (byte) readByte }, buffer);
            long unitNumber = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(buffer2, 0, buffer2.length),
                    true) & 0xFFFFFFFFL;

            long unitDataSize = readUnsignedInt(stream);
            long maxSize = 1000000L;
            // Data sizes above 1000000 bytes (shown as f4240 in the message) are rejected before
            // any allocation. For example, 1000001 throws, while exactly 1000000 is accepted.
            if (unitDataSize > maxSize) {
                String msg = strings[2] + Long.toHexString(maxSize) + strings[4] + Long.toHexString(unitDataSize)
                        + "";
                logger.warn(ErrorCodes.EC_F7_0BE, strings[0] + msg);
                throw new RemoteErrorException(msg);
            }
            // The cast to int cannot overflow because the size was capped just above.
            byte[] unitData = new byte[(int) unitDataSize];
            // Fewer bytes than the declared size means the stream ended inside the unit data.
            if (StreamUtils.fillArray(stream, unitData) != unitData.length) {
                String msg = strings[3];
                logger.warn(ErrorCodes.EC_F7_0BF, strings[0] + msg);
                throw new RemoteErrorException(msg);
            }
            TAUnit unit = new TAUnit(unitNumber, unitData);
            units.add(unit);
        } while (!loop);
        return new TAUnitList(units);
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        boolean __debug = CapabilityFlags.debug;
        int unitNumber = 0;
        // A do-while runs its body once even for an empty list, so the index test guards the get
        // call. With no units, nothing is written.
        do {
            if (__debug | unitNumber < this.units.size()) {
                writeUnit(stream, this.units.get(unitNumber));
            }
        } while (++unitNumber < this.units.size());
    }

    /**
     * Helper method for writing a single unit
     * 
     * @param stream
     *            The stream to write to
     * @param unit
     *            The unit to write
     * @throws IOException
     *             an error occurred writing the unit to the stream
     */
    private void writeUnit(OutputStream stream, TAUnit unit) throws IOException {
        // The unit number is cast to int and written as 4 bytes, so only its low 32 bits go out,
        // matching the 4-byte field that read parses.
        stream.write(ByteUtils.intToBytes((int) unit.getUnitNumber(), 4, true));
        // The length written is the actual data array length, which read uses to know how many
        // data bytes follow before the next unit.
        stream.write(ByteUtils.intToBytes(unit.getUnitData().length, 4, true));
        stream.write(unit.getUnitData());
    }
}
