/*
 * Builds ResourceLocator values and turns numeric and text ids into string forms. paddedSuffix
 * shortens a number for formatIdWithPrefix. encode runs an id through four pattern rewrites that
 * end in hex escaping, character by character. The charset name, the separator, the stored
 * messages and three of the patterns are unmasked during class initialization by decodeChars and
 * then decodeString, so they are ready before any method runs. The public static counter is read
 * at the start of encode and filterChars and decides which path filterChars takes.
 */
package com.sonyericsson.cs.ma3.common.communication.encoding;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.ma3.common.data.locator.Description;
import com.sonyericsson.cs.ma3.common.data.locator.Identifier;
import com.sonyericsson.cs.ma3.common.data.locator.ResourceLocator;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * Building and encoding of ids.
 */
public class IdEncoder {

    /**
     * Read by encode, filterChars and RequestSigner.sign. encode moves it only when
     * DataScriptRow.counter is non-zero. When it is zero, filterChars takes its plain path, one
     * character at a time.
     */
    public static int counter;

    /**
     * Stored strings, XOR-masked.
     */
    private static final String[] encodedStrings = new String[] {
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
    };

    public static final String SEPARATOR = decodeString(decodeChars(""));

    public static final int VARIANT_ONE = 1;

    public static final int VARIANT_TWO = 2;

    /**
     * The name is unmasked during class initialization. If Charset.forName finds no such charset
     * it throws, and class loading fails.
     */
    private static final Charset charset = Charset.forName(decodeString(decodeChars("")));

    /**
    * Single characters matching this pattern are kept as they are; all others are hex-escaped.
    */
    private static final Pattern safeCharPattern = Pattern.compile(decodeString(decodeChars("")));

    /**
    * Matches are replaced with the hex-escape prefix.
    */
    private static final Pattern leadingCharPattern = Pattern.compile("");

    /**
    * Matches are removed.
    */
    private static final Pattern trailingCharPattern = Pattern.compile("");

    /**
    * Matches are replaced with the hex-escape prefix twice.
    */
    private static final Pattern doubledCharPattern = Pattern.compile(decodeString(decodeChars("")));

    // no instances
    private IdEncoder() {
    }

    /**
    * Creates a locator for the given element.
    */
    public static ResourceLocator createRecord(Identifier domainId, String elementId) {
        return new ResourceLocator(domainId, elementId);
    }

    public static ResourceLocator createRecordWithContext(Description contextId, Identifier locator, String recordId) {
        return new ResourceLocator(contextId, locator, recordId);
    }

    /**
     * Puts the short form from paddedSuffix, then a fixed literal, before the full number; for
     * 12345 the result starts with 345 and ends with 12345. Negative ids fail inside paddedSuffix.
     */
    public static String formatIdWithPrefix(long id) {
        String prefix = paddedSuffix(id);
        return prefix + "" + id;
    }

    /**
    * Returns the last three digits of the given non-negative number; numbers below 100 get a
    * prefix instead.
    */
    public static String paddedSuffix(long id) {
        // A negative id is rejected with the stored message at index 1 before any digits are
        // taken.
        if (id < 0 )
        {
            throw new IllegalArgumentException(encodedStrings[1]);
        }
        String idString = String.valueOf(id);
        // For example, 12345 gives 345 and 100 gives 100; 42 gets a fixed literal before its two
        // digits; 7 gets the stored string at index 0 before it.
        if (id >= 100)
        {
            return idString.substring(idString.length() - 3);
        }
        else if (id >= 10)
        {
            return "" + idString;
        }
        else
        {
            return encodedStrings[0] + idString;
        }
    }

    /**
    * Replaces leading matches, doubles separators, removes trailing matches and hex-escapes
    * every character that is not safe.
    */
    public static String encode(String id)
    {
        // The counter is captured at entry, so any increment below is based on that value rather
        // than on changes made during the steps.
        int flag = counter;
        // Filtering runs last, so the escape prefixes inserted by the first two steps are
        // themselves checked against the safe-character pattern like any other text.
        String s = replaceLeadingChars(id);
        s = doubleSeparators(s);
        s = removeTrailingChars(s);
        s = filterChars(s);
        // The counter moves, to one more than its value at entry, only when DataScriptRow.counter
        // is non-zero.
        if (DataScriptRow.counter != 0) counter = flag + 1;
        return s;
    }

    private static String replaceLeadingChars(String id) {
        // Each match becomes hexEncode of an empty string: the escape prefix at index 2 followed
        // by the hex form of no bytes.
        return leadingCharPattern.matcher(id).replaceAll(hexEncode(""));
    }

    private static String doubleSeparators(String id) {
        String sep = hexEncode("");
        // Each match becomes that same escape written twice in a row.
        return doubledCharPattern.matcher(id).replaceAll(new StringBuilder().append(sep).append(sep).toString());
    }

    private static String removeTrailingChars(String id) {
        return trailingCharPattern.matcher(id).replaceAll("");
    }

    private static String filterChars(String id)
    {
        // With counter zero, skip starts true and the loop alternates. A skip pass only checks
        // whether characters remain. The next pass takes the single character at index, appends it
        // if the safe pattern matches, and otherwise appends its hex escape. If only letters were
        // safe, "a b" would keep a and b and turn the space into one escape. An empty id returns
        // at once.
        int flag = counter;
        StringBuilder result = new StringBuilder();
        int index = 0;
        String string = id;
        boolean skip = flag == 0;
        while (true)
        {
            String current;
            if (!skip)
            {
                current = string.substring(index, index + 1);
            }
            else if (index < string.length())
            {
                skip = false;
                continue;
            }
            else
            {
                current = result.toString();
                if (flag == 0)
                {
                    return current;
                }
            }
            if (safeCharPattern.matcher(current).matches())
            {
                result.append(current);
                // On the non-zero-counter path, a safe character is appended as is and then
                // appended again in escaped form.
                if (flag != 0)  result.append(hexEncode(current));
            }
            else
            {
                result.append(hexEncode(current));
            }
            index++;
            skip = true;
        }
    }

    private static String hexEncode(String s) {
        // Every byte the charset produces for s is written in hex after a single prefix. A
        // character that encodes to several bytes therefore still gets only one prefix.
        byte[] bytes = s.getBytes(charset);
        return new StringBuilder().append(encodedStrings[2]).append(ByteUtils.encodeHex(bytes)).toString();
    }

    public static String encodePair(String first, String second) {
        // Each part goes through encode separately, so each may advance the counter; the two
        // results are joined by a fixed literal.
        return encode(first) + "" + encode(second);
    }

    public static String prefixWithSegment(String id) {
        // Puts characters 3 to 5 of the id in front of it, joined by a fixed literal; for abcdefgh
        // the front is def. An id shorter than six characters makes substring throw
        // StringIndexOutOfBoundsException.
        return id.substring(3, 6) + "" + id;
    }

    /**
    * First step of unmasking a stored string: a single character gets its own mask.
    */
    private static char[] decodeChars(String encoded) {
        // toCharArray returns a fresh array, which decodeString then changes in place.
        char[] result = encoded.toCharArray();
        if (result.length == 1)
        {
            // Only one-character strings get this extra XOR with 0x75; longer strings pass through
            // unchanged.
            result[0] ^= 0x75;
        }
        return result;
    }

    /**
    * Second step of unmasking a stored string: every character is XORed with a repeating key.
    */
    private static String decodeString(final char[] encodedChars) {
        char[] result = encodedChars;
        // The key cycles by position through 76, 78, 42, 24 and 117. For example, index 7 uses 7 %
        // 5 = 2, key 42, and index 10 starts the cycle again with 76.
        for (int i = 0; i < result.length; i++)
        {
            int n;
            switch (i % 5)
            {
                case 0:
                    n = 76;
                    break;
                case 1:
                    n = 78;
                    break;
                case 2:
                    n = 42;
                    break;
                case 3:
                    n = 24;
                    break;
                default:
                    n = 117;
                    break;
            }
            result[i] = (char) (result[i] ^ n);
        }
        // Interned, so equal unmasked strings share one instance.
        return new String(result).intern();
    }

}
