// Stand-in for the S1 security library (s1sl).
package com.sonyericsson.cs.s1sl.factory;

import com.sonyericsson.cs.ma.domain.ta.TaSimlockParserImpl;
import com.sonyericsson.cs.s1sl.api.S1SLFormatException;
import com.sonyericsson.cs.s1sl.api.S1SLServiceInterface;

import java.util.Arrays;

/**
 * Stand-in for the S1 security library (s1sl, not shipped with the program). It reads unit 2010 as the program's own
 * legacy checks do: the first 20 bytes are the activation hash (all zero: not activated), the SIM lock is read by the
 * program's TA SIM-lock parser, and the phone is factory fresh when each ninth byte from 24 to 69 of the 106 bytes
 * from 438 holds two equal hex digits. Shorter data has not this layout.
 */
public final class S1SLServiceFactory {

    private static final int LENGTH = 544;

    private S1SLServiceFactory() {
    }

    public static S1SLServiceInterface getS1SLService() {
        return new S1SLServiceInterface() {

            @Override
            public boolean isFactoryFresh(byte[] unitData) throws S1SLFormatException {
                check(unitData);
                for (int i = 438 + 24; i <= 438 + 69; i += 9) {
                    if ((unitData[i] >> 4 & 0xf) != (unitData[i] & 0xf)) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public boolean isSIMLocked(byte[] unitData) throws S1SLFormatException {
                check(unitData);
                return TaSimlockParserImpl.getS1SimlockStatus(unitData);
            }

            @Override
            public boolean isActivated(byte[] unitData) throws S1SLFormatException {
                check(unitData);
                return !Arrays.equals(new byte[20], Arrays.copyOf(unitData, 20));
            }
        };
    }

    private static void check(byte[] unitData) throws S1SLFormatException {
        if (unitData == null || unitData.length < LENGTH) {
            throw new S1SLFormatException(String.valueOf(unitData == null ? 0 : unitData.length));
        }
    }
}
