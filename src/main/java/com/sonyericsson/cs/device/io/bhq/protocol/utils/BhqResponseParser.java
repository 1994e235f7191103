package com.sonyericsson.cs.device.io.bhq.protocol.utils;

import com.sonyericsson.cs.device.io.bhq.protocol.error.BhqErrorCode;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

/**
 * Method access to the different fields of the message from the bhq loader.
 * 
 */
public class BhqResponseParser {
    
    private static LoggerInterface logger;
    private static String startMarker;
    private static String endMarker;

    /**
     * Extracts value from a response using its field name.
     * 
     * @param response
     *            returned by BHQLoader.
     * @param currentKey
     *            corresponding to an information value.
     * @return the value stated for the input key.
     */
    public static String extractValue(String response, final BhqInfoKey currentKey) {
        int temp = BhqInfoKey.flag;
        String key = currentKey.toString();
        int retIndice = response.indexOf(key);
        int keyStartIndice = response.indexOf(startMarker, retIndice);
        int retStartIndice = response.indexOf(endMarker, retIndice);
        int retEndIndice = response.indexOf(endMarker, keyStartIndice);
        if (retIndice == -1) {
            logger.warn(BhqErrorCode.EC_F9_A00, strings[1] + key);
            return "";
        }
        if (retEndIndice == -1) {
            logger.error(BhqErrorCode.EC_F9_A02, strings[2] + key);
            return "";
        }
        if (keyStartIndice == -1 || keyStartIndice > retStartIndice) {
            logger.error(BhqErrorCode.EC_F9_A01, strings[0] + key);
            return "";
        } else {
            String retValue = response.substring(keyStartIndice + 1, retEndIndice);
            if (temp != 0) {
                BhqFlashAccess.flag = !BhqFlashAccess.flag;
            }
            return retValue;
        }
    }

    /**
     * Extracts the last part of the software version.
     * 
     * @param response
     *            from bhqloader
     * @return the last element of the split software version.
     */
    public static String extractSoftwareVersion(String response) {
        String tmp = extractValue(response, BhqInfoKey.SOFTWARE_VERSION);
        String[] crapArray = tmp.split("");
        return crapArray[crapArray.length - 1];
    }
    
    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode(""), decode("") };
        logger = LoggingHandler.createLogger();
        startMarker = "";
        endMarker = "";
    }

    /**
     * Decodes an obfuscated string constant.
     * 
     * @param encoded
     *            the encoded string.
     * @return the decoded string.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int charsKey;
            switch (i % 5) {
            case 0:
                charsKey = 122;
                break;
            case 1:
                charsKey = 11;
                break;
            case 2:
                charsKey = 120;
                break;
            case 3:
                charsKey = 33;
                break;
            default:
                charsKey = 8;
                break;
            }
            chars[i] = (char) (chars[i] ^ charsKey);
        }
        return new String(chars).intern();
    }
}
