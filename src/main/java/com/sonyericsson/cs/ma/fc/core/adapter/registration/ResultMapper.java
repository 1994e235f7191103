/*
 * Turns the error text of a registration response into a RegistrationResult by looking for known
 * fragments in it, in a fixed order; the fragments are restored at class load the same way the
 * adapter restores its own.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.registration;

import com.sonyericsson.cs.ma.fc.core.registration.RegistrationResult;

/**
 * Class containing functionality for mapping the error text of a server
 * response to a registration result.
 */
class ResultMapper {
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * A null text means success and gives OK; otherwise the first fragment found wins, so a text
     * that contains strings[2] is NOT_UNIQUE even if it also contains others.
     */
    static RegistrationResult mapResponse(final String text) {
        RegistrationResult result = RegistrationResult.OK;

        if (text != null) {
            if (text.indexOf(strings[2]) > -1) {
                result = RegistrationResult.NOT_UNIQUE;
            } else if (text.indexOf(strings[1]) > -1
                    || text.indexOf(strings[4]) > -1) {
                result = RegistrationResult.PWD_ALREADY_USED;
            } else if (text.indexOf(strings[3]) > -1) {
                result = RegistrationResult.UNRECOGNIZED_ERROR;
            } else if (text.indexOf(strings[0]) > -1) {
                result = RegistrationResult.RETRY;
            } else {
                // A non-null text that contains none of the fragments is still treated as an
                // error.
                result = RegistrationResult.UNRECOGNIZED_ERROR;
            }
        }
        return result;
    }

    /**
     * Restores a string that is stored in scrambled form.
     */
    private static String decode(final String scrambled) {
        // Uses the same position-cycle XOR as the adapter's decode, but with a different set of
        // five keys.
        final char[] chars = scrambled.toCharArray();
        int index = 0;
        while (index < chars.length) {
            final int key;
            switch (index % 5) {
            case 0:
                key = 93;
                break;
            case 1:
                key = 98;
                break;
            case 2:
                key = 39;
                break;
            case 3:
                key = 57;
                break;
            default:
                key = 74;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
