package com.sonyericsson.cs.generic.checksum;

/**
 * The Luhn check digit of IMEI numbers.
 */
public final class LuhnChecksum {

    private LuhnChecksum() {
        // no instances
    }

    /** Returns the first 14 digits of the IMEI followed by their Luhn check digit. */
    public static String get15DigitImei(String imei) {
        String digits = imei.substring(0, 14);
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = Character.digit(digits.charAt(i), 10);
            if (digit < 0) {
                throw new NumberFormatException(imei);
            }
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return digits + (10 - sum % 10) % 10;
    }
}
