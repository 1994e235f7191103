/*
 * A checked exception whose message is the application message and the technical message joined by
 * JOIN_TEXT. JOIN_TEXT is decoded once, when the class loads.
 */
package com.sonyericsson.cs.ma.download.manager;

public class DownloadException extends Exception
{

    private static final long serialVersionUID = 1L;

    public static int errorCount = 0;
    public static int stopped;

    private static final String JOIN_TEXT = decode("");

    public DownloadException(final String appMessage, final String techMessage)
    {
        // String concatenation turns a null part into the text null rather than failing.
        super(appMessage + JOIN_TEXT + techMessage);
    }

    // Reverses the XOR applied to the string constants
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // XORing a character twice with the same positional key restores it, so this one
            // routine serves for both directions. Interning lets equal results share one instance.
            switch (i % 5) {
            case 0:
                key = 27;
                break;
            case 1:
                key = 127;
                break;
            case 2:
                key = 91;
                break;
            case 3:
                key = 94;
                break;
            default:
                key = 65;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
