/*
 * Maps TA partition names to numeric ids and renders a partition's units as ASCII hex text.
 * formatTaData writes a header line with the partition id. For each TAUnit it then writes the unit
 * number as eight hex characters, a space, and the data length as four hex characters, followed by
 * the data in rows of up to sixteen two-character hex values. All writers share one
 * ByteArrayOutputStream, so the order of their calls is the text layout. The partition names and
 * the error text are decoded once in the static initializer.
 */
package com.sonyericsson.cs.ma.domain.ta;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;

import java.io.ByteArrayOutputStream;
import java.util.List;

@com.sonyericsson.cs.generic.j.a
public class TaUtils {

    private static final byte[] SPACE_BYTES = new byte[]  {32};
    private static final byte[] LFCR_BYTES = new byte[] {13, 10};

    // key for the XOR-masked string literals below
    private static final char[] STRING_KEY = {56, 74, 127, 58, 106};

    public static final String NORMAL_TA_PARTITION_NAME;
    public static final String MISC_TA_PARTITION_NAME;
    private static final String PARTITION_ERROR;

    private TaUtils() {
    }

    public static final byte NORMAL_TA_PARTITION = 1;
    public static final byte MISC_TA_PARTITION = 2;

    static {
        // This block runs after STRING_KEY is set because static initializers run in text order;
        // placing it above the key would leave decode without its key.
        PARTITION_ERROR = decode("");
        NORMAL_TA_PARTITION_NAME = decode("");
        MISC_TA_PARTITION_NAME = decode("");
    }

    /**
     * XORs each char with the key char at its index modulo five, so index 7 uses STRING_KEY[2],
     * and interns the result.
     */
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            chars[n] = (char) (chars[n] ^ STRING_KEY[n % STRING_KEY.length]);
        }
        return new String(chars).intern();
    }

    /**
     * Names must match exactly, case included. A null partition throws NullPointerException from
     * equals, and any unmatched name throws IllegalArgumentException that carries the name.
     */
    public static int partitionToInt(final String partition) {
        int result = 0;
        if (partition.equals(TaUtils.NORMAL_TA_PARTITION_NAME)) {
            result = NORMAL_TA_PARTITION;
        } else if (partition.equals(TaUtils.MISC_TA_PARTITION_NAME)) {
            result = MISC_TA_PARTITION;
        } else {
            throw new IllegalArgumentException(PARTITION_ERROR
                    + partition);
        }
        return result;
    }

    /**
     * A null unit list yields only the header line. Each unit's data must be non-null, because its
     * length is read before any check.
     */
    public static byte[] formatTaData(final int partition,
            final List<TAUnit> taUnitList) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        writePartitionId(partition, baos);
        addLFCR(baos);

        if (taUnitList != null) {
            for (int n = 0; n < taUnitList.size(); n++) {
                TAUnit taUnit = taUnitList.get(n);
                writeUnitId(taUnit.getUnitNumber(), baos);
                addSpace(baos);
                writeUnitLength(taUnit.getUnitData().length, baos);
                // Empty data gets a line break right after the length with no trailing space, so
                // writeUnitData only receives non-empty arrays from here.
                if (unitIsValid(taUnit)) {
                    addSpace(baos);
                    writeUnitData(taUnit.getUnitData(), baos);
                } else {
                    addLFCR(baos);
                }
            }
        }

        return baos.toByteArray();
    }

    private static boolean unitIsValid(final TAUnit taUnit) {
        return (taUnit.getUnitData().length > 0);
    }

    private static void writePartitionId(final int partition,
            final ByteArrayOutputStream baos) {
        // converting to only hex value
        byte partitionByte = (byte) (partition & 0xFF);
        // convert in ASCII chars;
        byte[] bytePartition = ByteUtils.stringToBytes(ByteUtils
                .byteToHexString(partitionByte), 2,
                StandardCharset.US_ASCII_CHARSET, false);
        baos.write(bytePartition, 0, bytePartition.length);
    }

    private static void writeUnitId(final long unitNumber,
            final ByteArrayOutputStream baos) {

        // The cast keeps only the low 32 bits of the long, so 4294967296 would be written as unit
        // 0; the four bytes become eight hex characters.
        byte[] bytesUnitId = ByteUtils.intToBytes((int) unitNumber, 4, false);

        StringBuffer unitIdBuffer = new StringBuffer();
        for (int n = 0; n < bytesUnitId.length; n++) {
            unitIdBuffer.append(ByteUtils.byteToHexString(bytesUnitId[n]));
        }

        // The id is lowercased, while writePartitionId leaves the partition id's case as ByteUtils
        // returns it.
        byte[] bytesUnitIdASCII = ByteUtils.stringToBytes(unitIdBuffer.toString()
                .toLowerCase(), 8, StandardCharset.US_ASCII_CHARSET, false);
        baos.write(bytesUnitIdASCII, 0, bytesUnitIdASCII.length);
    }

    private static void writeUnitLength(final int unitLength,
            final ByteArrayOutputStream baos) {

        // Two bytes give the four hex characters of the length field.
        byte[] bytesUnitLength = ByteUtils.intToBytes(unitLength, 2, false);

        StringBuffer unitLengthBuffer = new StringBuffer();
        for (int n = 0; n < bytesUnitLength.length; n++) {
            unitLengthBuffer
                    .append(ByteUtils.byteToHexString(bytesUnitLength[n]));
        }

        byte[] bytesUnitLengthASCII = ByteUtils.stringToBytes(unitLengthBuffer
                .toString().toLowerCase(), 4, StandardCharset.US_ASCII_CHARSET,
                false);
        baos.write(bytesUnitLengthASCII, 0, bytesUnitLengthASCII.length);
    }

    private static void writeUnitData(final byte[] unitData,
            final ByteArrayOutputStream baos) {

        if (unitData != null && unitData.length != 0) {
            // numHexWritten counts the values on the current row. With 20 bytes, values 1 to 15
            // are each followed by a space, and the 16th by a line break and 14 spaces of indent.
            // Values 17 to 19 are followed by spaces and the 20th by a line break. Exactly 16
            // bytes end after the break with no indent.
            int numHexWritten = 0;
            for (int n = 0; n < unitData.length; n++) {
                byte[] dataHexAscii = ByteUtils.stringToBytes(ByteUtils
                        .byteToHexString((byte) (unitData[n] & 0xFF))
                        .toLowerCase(), 2, StandardCharset.US_ASCII_CHARSET,
                        false);
                baos.write(dataHexAscii, 0, dataHexAscii.length);
                numHexWritten++;

                if (numHexWritten < 16) {
                    if (n + 1 < unitData.length) {
                        addSpace(baos);
                    } else {
                        addLFCR(baos);
                    }
                }

                if (numHexWritten == 16) {
                    addLFCR(baos);
                    numHexWritten = 0;
                    if (n + 1 < unitData.length) {
                        // Fourteen spaces line continuation rows up under the first data value:
                        // eight id characters, a space, four length characters and a space.
                        addSpace(baos, 14);
                    }
                }

            }
        } else {
            addLFCR(baos);
        }

    }



    private static void addSpace(final ByteArrayOutputStream baos) {
        addSpace(baos, 1);
    }

    private static void addSpace(final ByteArrayOutputStream baos,
            final int nloops) {
        // A count of zero or less writes nothing.
        for (int n = 0; n < nloops; n++) {
            baos.write(SPACE_BYTES, 0, SPACE_BYTES.length);
        }
    }

    private static void addLFCR(final ByteArrayOutputStream baos) {
        // Every line the formatter writes ends with these two bytes, including the header, a row
        // of data and an empty unit's line.
        baos.write(LFCR_BYTES, 0, LFCR_BYTES.length);
    }

}
