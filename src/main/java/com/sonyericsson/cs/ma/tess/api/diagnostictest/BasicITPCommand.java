package com.sonyericsson.cs.ma.tess.api.diagnostictest;

import java.util.regex.Pattern;

/**
 * BasicITPCommand is a simple implementation of the ITPCommand interface.
 * It takes the ITP command and a regular expression as input and compares this to the ITP response
 * and provides a PASSED, FAILED, NOT_APPLICABLE or UNRESPONSIVE status of the test.
 */
public class BasicITPCommand implements ITPCommand {
    private final String aCommand;
    private final String aExpectedResponse;
    private final long aTimeout;
    private final Pattern aExpectedResPattern;
    private final Pattern aNAResPattern;

    /** Encoded text pieces, decoded on class load. */
    private static final String[] TEXT = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    //------------------------------------------------------------------------------------------------------------------
    /**
     * Decodes an encoded text piece.
     *
     * @param encoded the encoded text.
     * @return the decoded text.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 125;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 14;
                    break;
                default:
                    mask = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    //------------------------------------------------------------------------------------------------------------------
    /**
     * Creates a BasicITPCommand.
     *
     * @param command is the full ITP command and it's arguments e.g. AT+CGDCONT=1,"IP".
     * @param expectedResponse a regular expression describing the expected PASS response.
     * @param timeoutMs indicating the timeout waiting for the response in milliseconds after command was sent.
     *        Default timeout is 500 ms.
     */
    public BasicITPCommand(String command, String expectedResponse, long timeoutMs) {
        aCommand = command;
        aExpectedResponse = expectedResponse;
        aTimeout = timeoutMs;
        aExpectedResPattern = Pattern.compile(aExpectedResponse);
        aNAResPattern = Pattern.compile(TEXT[4]);
    }

    //------------------------------------------------------------------------------------------------------------------
    /**
     * Creates a BasicITPCommand with a default timeout (500 ms).
     *
     * @param command is the full ITP command and it's arguments e.g. AT+CFUN=1.
     * @param expectedResponse a regular expression describing the expected PASS response.
     */
    public BasicITPCommand(String command, String expectedResponse) {
        this(command, expectedResponse, 500);
    }

    //------------------------------------------------------------------------------------------------------------------
    /**
     * Creates a BasicITPCommand with a default timeout (500 ms) and a default expected response.
     *
     * @param command is the full ITP command and it's arguments e.g. AT+CFUN=1.
     */
    public BasicITPCommand(String command) {
        this(command, TEXT[0], 500);
    }

    //------------------------------------------------------------------------------------------------------------------
    @Override
    public TestResult checkResponse(String testResponse) {
        if (testResponse == null || testResponse.isEmpty()) {
            return TestResult.UNRESPONSIVE;
        } else if (aExpectedResPattern.matcher(testResponse).find()) {
            return TestResult.PASSED;
        } else if (aNAResPattern.matcher(testResponse).find()) {
            return TestResult.NOT_APPLICABLE;
        }
        return TestResult.FAILED;
    }

    //------------------------------------------------------------------------------------------------------------------
    @Override
    public String getCommandAndParams() {
        return aCommand;
    }

    //------------------------------------------------------------------------------------------------------------------
    @Override
    public long getResponseTimeout() {
        return aTimeout;
    }

    //------------------------------------------------------------------------------------------------------------------
    /**
     * Prints the command, the expected response and the response time.
     *
     * @return a String representing the BasicITPCommand
     */
    @Override
    public String toString() {
        return TEXT[1] + aCommand + TEXT[2] + aExpectedResponse + TEXT[3] + aTimeout;
    }
}
