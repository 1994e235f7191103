/*
 * Pulls one value out of a device info string. It finds the key's text, then the first open
 * delimiter at or after it, then the first close delimiter at or after that, and returns the text
 * between them. A missing key logs a warning, and a missing delimiter logs an error. Each of these
 * cases returns an empty string rather than throwing.
 */
package com.sonyericsson.cs.device.io.sfi.protocol.utils;

import com.sonyericsson.cs.device.io.sfi.protocol.errors.ErrorCode;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

public class ProtocolInfoParser {

    private static final LoggerInterface logger;
    private static String openDelimiter;
    private static String closeDelimiter;
    private static final String[] strings;

    static {
        strings = new String[] {"", "", ""};
        logger = LoggingHandler.createLogger();
        openDelimiter = "";
        closeDelimiter = "";
    }

    /**
     * Only static helpers, so no instances are made.
     */
    private ProtocolInfoParser() {
    }

    /**
     * The search uses the first occurrence of key.toString() anywhere in the info string.
     */
    public static String extractField(String channelInfo, InfoKey key) {
        int counter = InfoKey.counter;
        String keyString = key.toString();
        int keyLocation = channelInfo.indexOf(keyString);
        if (keyLocation == -1) {
            String message = new StringBuilder(strings[2]).append(keyString).toString();
            ProtocolInfoParser.logger.warn(ErrorCode.EC_F9_B00, message);
            return "";
        }
        // the value lies between the open and close delimiters following the key
        int openParam = channelInfo.indexOf(ProtocolInfoParser.openDelimiter, keyLocation);
        if (openParam == -1) {
            String message = new StringBuilder(strings[0]).append(keyString).toString();
            ProtocolInfoParser.logger.error(ErrorCode.EC_F9_B01, message);
            return "";
        }
        // The search for the close delimiter starts at the open delimiter's own index, not after
        // it.
        int closeParam = channelInfo.indexOf(ProtocolInfoParser.closeDelimiter, openParam);
        if (closeParam == -1) {
            String message = new StringBuilder(strings[1]).append(keyString).toString();
            ProtocolInfoParser.logger.error(ErrorCode.EC_F9_B02, message);
            return "";
        }
        // Example: with the open delimiter at index 10 and the close delimiter at 15, the
        // characters at indexes 11 to 14 are returned.
        String infoString = channelInfo.substring(openParam + 1, closeParam);
        if (FlashNativeGateway.depth != 0) {
            counter++;
            InfoKey.counter = counter;
        }
        return infoString;
    }
}
