/*
 * Holds the S1 protocol identification, handshake and hardware-platform strings as shared static
 * constants. Most are stored masked and unmasked by decode while the class initializes, so each is
 * ready before any other code reads it.
 */
package com.sonyericsson.cs.device.io.s1;

import com.sonyericsson.cs.generic.j.a;

/*
 * Strings.
 */
@a
public class S1Constants {

    /**
     * Only static members are exposed, so the class is never instantiated.
     */
    private S1Constants() {}

    public static final String PROTOCOL_S1;
    public static final String IDENTIFICATION_S1;
    public static final String IDENTIFICATION_S1_ENTRY;
    public static final String IDENTIFICATION_S1_OPEN;

    /**
     * Assigned directly rather than through decode, which makes it a constant expression, unlike
     * the other strings.
     */
    public static final String HANDSHAKE_BYTE_0x00 = "";
    public static final String HW_PLATFORM_ENTRY_LOCOSTO;
    public static final String HW_PLATFORM_ENTRY_NEPTUNE;
    public static final String HW_PLATFORM_OPEN;

    public static int sequence;
    public static int flag;

    static {
        // Each blank final must be assigned exactly once here. Assignment order differs from
        // declaration order, which is harmless because the values do not depend on one another.
        PROTOCOL_S1 = decode("");
        IDENTIFICATION_S1 = decode("");
        HW_PLATFORM_ENTRY_NEPTUNE = decode("");
        IDENTIFICATION_S1_ENTRY = decode("");
        IDENTIFICATION_S1_OPEN = decode("");
        HW_PLATFORM_ENTRY_LOCOSTO = decode("");
        HW_PLATFORM_OPEN = decode("");
    }

    /* Reverses the XOR masking applied to the stored constants. */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is picked by position, so the five keys repeat every five characters. For
            // example, index 7 gives 7 % 5 = 2 and key 40.
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance, so a decoded value is identical (==) to an equal
        // string literal.
        return new String(chars).intern();
    }
}
