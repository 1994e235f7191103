/*
 * Derives a SIM lock status from TA file data by reading its units in order until one that carries
 * lock settings is found. Unit 2010 goes to getS1SimlockStatus, and units 4194 and 4145 go to
 * legacyGetTASimlockStatus. The first such unit decides between a.CUSTOMIZED and a.GENERIC.
 * getS1SimlockStatus first tries the field-by-field layout in getNewSimlockStatus and falls back
 * to the fixed-offset legacy check when that throws MalformedTaException. If no unit matches, the
 * result stays a.UNKNOWN, and IOException from the stream propagates to the caller.
 */
package com.sonyericsson.cs.ma.domain.ta;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.io.IOException;
import java.io.InputStream;

@com.sonyericsson.cs.generic.j.a
public class TaSimlockParserImpl implements TaSimlockParser {

    @Override
    public a getSIMLockStatus(final InputStream tasInputStream)
            throws IOException {

        // A decision breaks out of the loop at once, so a TaParseException can only arrive before
        // any decision and always yields UNKNOWN.
        a simlockStatus = a.UNKNOWN;

        try {
            final TAFileParser tafParser = new TAFile(tasInputStream);
            tafParser.getPartition();

            long unitNo = 0;
            byte[] unitData = null;
            boolean newTA = false;
            boolean ta = false;
            while (true) {
                unitNo = tafParser.getNextUnit();
                unitData = tafParser.getUnitData();
                if (unitNo == -1) {
                    break;
                }

                // Unit 2010 is read with the S1 layout; either outcome ends the walk, so later
                // units are never examined.
                if (unitNo == 2010) {
                    newTA = getS1SimlockStatus(unitData);
                    if (newTA) {
                        simlockStatus = a.CUSTOMIZED;
                        break;
                    } else {
                        simlockStatus = a.GENERIC;
                        break;
                    }
                }
                // Either of these two unit numbers uses the fixed-offset legacy check, and the
                // first one met decides.
                if (unitNo == 4194 || unitNo == 4145) {
                    ta = legacyGetTASimlockStatus(unitData);
                    if (ta) {
                        simlockStatus = a.CUSTOMIZED;
                        break;
                    } else {
                        simlockStatus = a.GENERIC;
                        break;
                    }
                }
            }
        } catch (TaParseException ex) {
            // unparsable data leaves the status as it is
        }
        return simlockStatus;
    }

    /**
     * Returns true when the first of the seven bytes at offsets 24 to 30 is non-zero, or when any
     * of the other six equals 1 or 2. For example, bytes 0,0,3,2,0,0,0 give true at the fourth
     * byte, while 0,3,3,3,3,3,3 give false.
     */
    public static boolean legacyGetTASimlockStatus(final byte[] unitData) {
        boolean result = false;

        final byte[] simLockBytes = ByteUtils.getSubByteArray(unitData, 24, 7);

        // byte 0
        result = simLockBytes[0] != 0;

        // Once result is true the loop stops, so later bytes are not inspected.
        loop: for (int i = 1; i < simLockBytes.length; i++) {
            if (result) {
                break loop;
            }

            result = simLockBytes[i] == 1 || simLockBytes[i] == 2;
        }

        return result;
    }

    /**
     * The fallback also covers an out-of-range index, since getNewSimlockStatus turns that into
     * MalformedTaException. The legacy check then reads bytes 24 to 30 of the unit's leading
     * 430-byte slice.
     */
    public static boolean getS1SimlockStatus(final byte[] unitData) {
        boolean result = false;
        try {
            result = getNewSimlockStatus(unitData);
        } catch (final MalformedTaException ex) {
            // If the new schema didn't succeed, fall back to the legacy layout
            result = legacyGetTASimlockStatus(ByteUtils.getSubByteArray(
                    unitData, 0, 430));
        }
        return result;
    }

    /**
     * Walks the unit field by field and returns true as soon as one of four lock status bytes is
     * non-zero or one of four unlock code lengths exceeds 4. It requires byte 20 to equal 2. A
     * false result means all four status bytes are zero and all four lengths are at most 4.
     */
    public static boolean getNewSimlockStatus(final byte[] unitData)
            throws MalformedTaException {
        boolean result = false;
        try {
            int bankOffset = 20;

            int fixedNetworkLock = unitData[bankOffset];

            if (fixedNetworkLock != 2) {
                throw new MalformedTaException();
            }

            int lockTypeIdOffset = 49;
            // Byte 49 holds the length of the lock type id string that follows it, so a length of
            // 10 puts the next field at 49 + 10 + 1 = 60.
            int lockTypeIdStringLength = unitData[lockTypeIdOffset];

            bankOffset = lockTypeIdOffset + lockTypeIdStringLength + 1;

            // skip fixed-size fields
            bankOffset += 5;

            bankOffset += 16 + 4;

            // jump over the length-prefixed lock code string
            int lockCodeLength = unitData[bankOffset++];
            // Continuing the example, 60 + 5 + 20 puts the lock code length byte at 85, and a
            // length of 8 there moves the offset to 86 + 8 = 94.
            bankOffset += lockCodeLength;

            // skip three fields, each prefixed by a two byte length
            bankOffset += ByteUtils.bytesToShort(ByteUtils.getSubByteArray(
                    unitData, bankOffset, 2), false) + 2;

            bankOffset += ByteUtils.bytesToShort(ByteUtils.getSubByteArray(
                    unitData, bankOffset, 2), false) + 2;

            bankOffset += ByteUtils.bytesToShort(ByteUtils.getSubByteArray(
                    unitData, bankOffset, 2), false) + 2;

            int finalBankOffset;

            // next are the SIM lock status flags (4 bytes),
            // followed by the unlock code lengths
            byte[] simStatus = ByteUtils.getSubByteArray(unitData,
                    bankOffset, 4);

            // Status bytes are checked before the unlock code lengths, so one non-zero byte
            // decides the result without reading further.
            for (int i = 0; i < simStatus.length; i++) {
                if (simStatus[i] != 0) {
                    // one lock wasn't open
                    return true;
                }
            }
            bankOffset += 4;

            // Each of the four unlock code fields starts with a two byte length, and each length
            // is tested as soon as it is read; a value above 4 returns true before the next field
            // is touched.
            int s1IMEI1UnlockCodeStringLength = ByteUtils.bytesToShort(
                    ByteUtils.getSubByteArray(unitData, bankOffset, 2), false);

            // finalBankOffset always points at the next length prefix: two bytes past the current
            // prefix plus the string it announces.
            finalBankOffset = bankOffset + 2;
            finalBankOffset += s1IMEI1UnlockCodeStringLength;

            if (s1IMEI1UnlockCodeStringLength > 4) {
                return true;
            }

	        int s1IMEI2UnfixLength = ByteUtils.bytesToShort(
                        ByteUtils.getSubByteArray(unitData,
                                                       finalBankOffset, 2),
                                                       false);

            finalBankOffset = finalBankOffset + 2;
            finalBankOffset = finalBankOffset
                            + s1IMEI2UnfixLength;

            if (s1IMEI2UnfixLength > 4) {
                return true;
            }

            int s1IMEI3UnfixLength =  ByteUtils.bytesToShort(
                    ByteUtils.getSubByteArray(unitData,
                        finalBankOffset, 2), false);

            finalBankOffset += 2;
            finalBankOffset += s1IMEI3UnfixLength;

            if (s1IMEI3UnfixLength > 4) {
                return true;
            }

            int s1IMEI4UnfixLength =  ByteUtils.bytesToShort(
                    ByteUtils.getSubByteArray(unitData,
                        finalBankOffset, 2), false);

            finalBankOffset += 2;
            finalBankOffset += s1IMEI4UnfixLength;

            if (s1IMEI4UnfixLength > 4) {
                return true;
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            // Indexing past the end of unitData, for example through a length that points beyond
            // the array, becomes MalformedTaException so that getS1SimlockStatus can fall back to
            // the legacy layout.
            throw new MalformedTaException();
        }

        // Reached only when no status byte and no length triggered true, so the result is false.
        return result;
    }
}
