package com.sonyericsson.cs.ma.tess.api.diagnostictest;

import java.util.List;

/**
 * The TestCase is a very simple class that holds the ITP commands and its expected response along with their response
 * timeouts. Each test case is identified by a test case ID.
 *
 * The DiagnosticTestRunner implement accesses to all implemented tests.
 *
 */
public class TestCase {
    private final String aId;
    private final List<ITPCommand> aCommands;
    private final String aDescription;

    /** Encoded text pieces, decoded on class load. */
    private static final String[] TEXT = {
            decode(""), decode(""), decode("")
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
                    mask = 36;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 52;
                    break;
                case 3:
                    mask = 126;
                    break;
                default:
                    mask = 21;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    //------------------------------------------------------------------------------------------------------------------
    /**
     * Constructor matching the simplest test case
     * Creates a TestCase object
     *
     * @param testCaseID is the ID used to identify a test case in DiagnosticTestRunner
     * @param description what the test purpose is
     * @param commandSequence is the sequence of ITP commands
     */
    public TestCase(String testCaseID, String description, List<ITPCommand> commandSequence) {
        aId = testCaseID;
        aDescription = description;
        aCommands = commandSequence;
    }

    //------------------------------------------------------------------------------------------------------------------
    /**
     * Accessor to return the test case ID
     *
     * @return test case ID
     */
    public String getId() {
        return aId;
    }

    //------------------------------------------------------------------------------------------------------------------
    /**
     * Accessor to return the command sequence as specified in the constructor
     *
     * @return the sequence of ITP commands
     */
    public List<ITPCommand> getCommandSequence() {
        return aCommands;
    }

    //------------------------------------------------------------------------------------------------------------------
    /**
     * Accessor to return the description of the test as specified in the constructor
     *
     * @return this test cases description
     */
    public String getDescription() {
        return aDescription;
    }

    //------------------------------------------------------------------------------------------------------------------
    /**
     * Prints the TestCase id and description.
     *
     * @return a String representing the TestCase
     */
    @Override
    public String toString() {
        return new StringBuilder(TEXT[0]).append(aId).append(TEXT[1]).append(aDescription).append(TEXT[2]).toString();
    }
}
