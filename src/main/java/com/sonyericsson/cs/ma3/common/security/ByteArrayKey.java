/*
 * Wraps a raw byte array as a SecretKey whose algorithm and format names come from masked literals
 * unmasked during class loading. Equality and hashing depend only on the array contents.
 * CryptoUtils builds these keys from Base64 text and increments the shared guardFlag counter.
 */
package com.sonyericsson.cs.ma3.common.security;

import javax.crypto.SecretKey;

public class ByteArrayKey implements SecretKey {

    /**
     * Incremented by CryptoUtils.decryptStream after each finished stream when
     * CryptoUtils.enabledFlag is nonzero; nothing in this class changes it.
     */
    public static int guardFlag = 0;

    private static final long serialVersionUID = 1L;

    /**
     * Held by reference: the constructor stores the caller's array and getEncoded returns that
     * same array, so changes on either side show through.
     */
    private byte[] aKeyBytes;

    // Literals are stored masked and unmasked once when the class is loaded
    private static final String[] TEXTS = {unscramble(""), unscramble("")};

    public ByteArrayKey(byte[] keyBytes) {
        aKeyBytes = keyBytes;
    }

    /**
     * Applies XOR to each character with a mask that cycles through five values by position, then
     * interns the result. For example, index 0 and index 5 both use 35.
     */
    private static String unscramble(String masked) {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 77;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 49;
                    break;
                default:
                    mask = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public byte[] getEncoded() {
        return aKeyBytes;
    }

    @Override
    public String getAlgorithm() {
        return TEXTS[0];
    }

    @Override
    public String getFormat() {
        return TEXTS[1];
    }

    @Override
    public boolean equals(Object aObj) {
        // Compares lengths first, then bytes in order, ending the loop at the first pair that
        // differs. Any argument that is not a ByteArrayKey, including null, gives false.
        boolean rslt = true;
        if (!(aObj instanceof ByteArrayKey)) {
            rslt = false;
        } else {
            if (this.aKeyBytes.length != ((ByteArrayKey) aObj).aKeyBytes.length) {
                rslt = false;
            } else {
                for (int i = 0; rslt && (i < this.aKeyBytes.length); i++) {
                    if (this.aKeyBytes[i] != ((ByteArrayKey) aObj).aKeyBytes[i]) {
                        rslt = false;
                    }
                }
            }
        }
        return rslt;
    }

    @Override
    public int hashCode() {
        // Sums at most the first 128 signed bytes, so {1, -2, 3} hashes to 2. Equal contents
        // always give equal sums, which keeps this consistent with equals.
        int h = 0;
        for (int i = 0; i < Math.min(this.aKeyBytes.length, 128); i++) {
            h += this.aKeyBytes[i];
        }
        return h;
    }

}
