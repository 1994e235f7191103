package com.sonyericsson.cs.ma.tess.api.util;

/**
 * Implemented by the service that has UTF8 conversion abilities inside {@link TessMobileProperties}.
 */
public interface StringUtil {
    /**
     * Normalized string to appropriate length.
     * @param str String to be null terminated and shortened if needed.
     * @return Returns null terminated string.
     */
    String getNullTerminatedString(String str);

    /**
     * Converts bytes to UTF strings.
     * @param bytes Bytes to be converted to UTF string.
     * @return Null terminated UTF string.
     */
    String convertByteArrayToString(byte[] bytes);

    /**
     * Converts strings to UTF bytes.
     * @param text Text to be converted to UTF bytes.
     * @return Array of bytes in UTF encoding.
     */
    byte[] convertStringToByteArray(String text);
}
