package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * Class of the test result of a particular diagnostic test case.
 */
public class DiagnosticTestCaseResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final String PASSED;
    public static final String FAILED;
    public static final String NOT_APPLICABLE;
    public static final String UNRESPONSIVE;
    public static final String SKIPPED;

    /** Message fragments used by the exception text and {@link #toString()}. */
    private static final String[] TEXTS;

    static {
        SKIPPED = decode("");
        NOT_APPLICABLE = decode("");
        UNRESPONSIVE = decode("");
        PASSED = decode("");
        FAILED = decode("");
        String[] texts = new String[4];
        texts[0] = decode("");
        texts[1] = decode("");
        texts[2] = decode("");
        texts[3] = decode("");
        TEXTS = texts;
    }

    private final String testCaseId;
    private final String result;
    private final String description;

    /**
     * Constructor for DiagnosticTestCaseResult, no argument mutation required, as it's an immutable
     * object.
     * 
     * @param testCaseId - The ID of the test case
     * @param result - The outcome of the test case. Corresponds to one of the predefined constants in
     *            this class.
     * @param description - The description of the test case
     */
    public DiagnosticTestCaseResult(String testCaseId, String result, String description)
            throws IllegalArgumentException {
        if (testCaseId == null || result == null || description == null) {
            throw new IllegalArgumentException(
                    TEXTS[0] + testCaseId + "" + result + "" + description + "");
        }
        this.testCaseId = testCaseId;
        this.result = result;
        this.description = description;
    }

    /**
     * Reverses the character transformation applied to the stored string constants.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        if (length == 1) {
            // short strings are transformed once before the length check
            chars[index] = (char) (chars[index] ^ key(index));
            index++;
        }
        while (index < length) {
            chars[index] = (char) (chars[index] ^ key(index));
            index++;
        }
        return new String(chars).intern();
    }

    private static int key(int index) {
        switch (index % 5) {
            case 0:
                return 67;
            case 1:
                return 127;
            case 2:
                return 27;
            case 3:
                return 27;
            default:
                return 74;
        }
    }

    /**
     * @return the test case id of the test case
     */
    public String getId() {
        return testCaseId;
    }

    /**
     * This indicates the test case result, and can best be compared to one of the predefined constants
     * found {@link DiagnosticTestCaseResult#PASSED}, {@link DiagnosticTestCaseResult#FAILED} or
     * {@link DiagnosticTestCaseResult#NOT_APPLICABLE}
     * 
     * @return the test result
     */
    public String getResult() {
        return result;
    }

    /**
     * @return the description of the test case
     */
    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return TEXTS[2] + testCaseId + TEXTS[3] + result
                + TEXTS[1] + description;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof DiagnosticTestCaseResult)) {
            return false;
        }
        DiagnosticTestCaseResult otherTestCaseResult = (DiagnosticTestCaseResult) object;
        if (getId().equals(otherTestCaseResult.getId())
                && getDescription().equals(otherTestCaseResult.getDescription())
                && getResult().equals(otherTestCaseResult.getResult())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (testCaseId.hashCode() * 31 + result.hashCode()) * 31 + description.hashCode();
    }
}
