package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;

public class BinaryUtils {

    final private static String[] decodedStrings;

    static {
        // Message table, each entry decoded with a repeating five-value XOR key
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        String[] strings = new String[encoded.length];
        for (int idx = 0; idx < encoded.length; idx++) {
            char[] chars = encoded[idx].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ ((j % 5) == 0 ? 93 : (j % 5) == 1 ? 124 : (j % 5) == 2 ? 25 : (j % 5) == 3 ? 84 : 28));
            }
            strings[idx] = new String(chars).intern();
        }
        decodedStrings = strings;
    }
    private static LoggerInterface logger = LoggingHandler.createLogger();

    public BinaryUtils() {}

    /**
     * Converts a number of bytes to an integer.
     * @param message Byte array
     * @param index Start position
     * @param length Number of bytes from start position that should be extracted
     * @param varIsLittleEndian Convert using little endian (first byte is the least significant)
     * @return The converted integer
     */
    public static int bytesToInt(byte[] message, int index, int length, boolean varIsLittleEndian, String errDesc) {
        // First make sure we don't make any coding mistakes
        if (length > 4) {
            logger.info(decodedStrings[0]);
        }
        if ((index + length) > message.length) {
            logger.info(new StringBuilder(decodedStrings[1]).append(index + length).append(decodedStrings[2]).append(message.length).toString());
        }
        int value = 0;
        if (varIsLittleEndian) {
            int shift = 0;
            for (int i = 0; i < length; i++) {
                value += (message[index + i] & 0xff) << shift;
                shift += 8;
            }
            return value;
        }
        for (int i = 0; i < length; i++) {
            value = (value << 8) + (message[index + i] & 0xff);
        }
        return value;
    }

    /**
     * Converts an integer to a byte array.
     * @param varNumber Integer to convert
     * @param varNoOfDigits Number of bytes
     * @param varIsLittleEndian True if the least significant byte comes first
     * @return The byte array
     */
    public static byte[] intToBytes(int varNumber, int varNoOfDigits, boolean varIsLittleEndian, String errDesc) {
        // First make sure we don't make any coding mistakes
        if (varNumber < 0) {
            logger.info(new StringBuilder(decodedStrings[3]).append(varNumber).append(decodedStrings[4]).toString());
        }
        byte[] bArr = new byte[varNoOfDigits];
        if (varIsLittleEndian) {
            int shift = 0;
            for (int i = 0; i < varNoOfDigits; i++) {
                bArr[i] = (byte) ((varNumber >> shift) & 0xff);
                shift += 8;
            }
            return bArr;
        }
        int shift = 0;
        for (int i = varNoOfDigits - 1; i >= 0; i--) {
            bArr[i] = (byte) ((varNumber >> shift) & 0xff);
            shift += 8;
        }
        return bArr;
    }

    /**
     * Concatenates two arrays together
     * @param varArr1 First array
     * @param varArr2 Second array
     * @return varArr1 and varArr2 in one array
     */
    public static byte[] concatBytes(byte[] varArr1, byte[] varArr2) {
        byte[] newArr = null;
        if (varArr1 == null && varArr2 != null) {
            newArr = new byte[varArr2.length];
            System.arraycopy(varArr2, 0, newArr, 0, varArr2.length);
            return newArr;
        }
        if (varArr1 != null && varArr2 != null) {
            newArr = new byte[varArr1.length + varArr2.length];
            System.arraycopy(varArr1, 0, newArr, 0, varArr1.length);
            System.arraycopy(varArr2, 0, newArr, varArr1.length, varArr2.length);
        }
        return newArr;
    }

    /**
     * Removes two marker substrings from a String and parses the rest as a hexadecimal integer
     * @param strInt String to convert
     * @return The corresponding integer value
     */
    public static int parseHexValue(String strInt, String errorDesc) throws IOException {
        try {
            return Integer.parseInt(replaceAll(replaceAll(strInt, decodedStrings[7], ""), decodedStrings[5], ""), 16);
        } catch(Exception e) {
            logger.info(new StringBuilder(decodedStrings[6]).append(strInt).toString());
            throw new IOException();
        }
    }

    /**
     * Converts a byte array to a String of hexadecimal values. Each value will be
     * seperated by a white space.
     * @param data Byte array
     * @param start Start position
     * @param length No of bytes from start position that should be extracted
     * @return The String representation
     */
    public static String toHexString(byte[] data, int start, int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = start; i < start + length; i++) {
            String str = Integer.toHexString(0x100 | data[i] & 0xff).substring(1);
            while (str.length() < 2) {
                str = new StringBuilder("").append(str).toString();
            }
            builder.append(new StringBuilder(decodedStrings[7]).append(str).append(" ").toString());
        }
        return builder.toString().trim();
    }

    /**
     * Converts a String to a byte array
     * @param strInput String to convert
     * @param zeroTerminate If true a null char will be added to the end of the byte
     *  array.
     * @return The corresponding byte array
     */
    public static byte[] stringToBytes(String strInput, boolean zeroTerminate) {
        char[] retArr = strInput.toCharArray();
        byte[] byPtr = (byte[]) null;
        if (zeroTerminate) {
            byPtr = new byte[retArr.length + 1];
        } else {byPtr = new byte[retArr.length];}
        int i = 0;
        for (; i < retArr.length; i++) {
            byPtr[i] = (byte) retArr[i];
        }
        if (zeroTerminate) {byPtr[i] = (byte) 0;}
        return byPtr;
    }

    /**
     * Help method to replace all occurences of a substring in a String with another
     * String
     * @param varOrig String where replacement should be made
     * @param varSubStr Substring
     * @param varReplaceWithStr String to replace substring with
     * @return String with all occurences replaced
     */
    public static String replaceAll(String varOrig, String varSubStr, String varReplaceWithStr) throws Exception {
        String result = varOrig;
        if (result.length() >= 1 && varSubStr.length() >= 1) {
            while (true) {
                int newSubStrPos = result.indexOf(varSubStr);
                if (newSubStrPos == -1) {
                    return result;
                }
                int pos = newSubStrPos + varSubStr.length();
                String cutString = result.substring(0, newSubStrPos);
                String oldString = result;
                result = new StringBuilder(cutString).append(varReplaceWithStr).toString();
                if (pos < oldString.length()) {
                    String tempStr = oldString.substring(pos);
                    result = new StringBuilder(result).append(tempStr).toString();
                }
            }
        }
        throw new Exception(decodedStrings[8]);
    }

    /**
     * Removes leading and trailing null bytes.
     * @param varByteArr Byte array
     */
    public static byte[] trimZeroBytes(byte[] varByteArr) {
        if (varByteArr == null) {return null;}
        byte[] result = new byte[varByteArr.length];
        System.arraycopy(varByteArr, 0, result, 0, varByteArr.length);
        int start = 0;
        while (start < result.length && result[start] == 0) {
            start++;
        }
        int end = result.length - 1;
        while (end >= 0 && result[end] == 0) {
            end--;
        }
        if (start > end) {
            return new byte[0];
        }
        byte[] trimmedArr = new byte[end - start + 1];
        System.arraycopy(result, start, trimmedArr, 0, trimmedArr.length);
        result = trimmedArr;
        return result;
    }
}
