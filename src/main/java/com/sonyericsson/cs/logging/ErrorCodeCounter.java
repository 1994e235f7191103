package com.sonyericsson.cs.logging;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts logged events per error code.
 *
 */
public class ErrorCodeCounter {

    private final Map<String, Integer> counts = new HashMap<String, Integer>();

    private static final String prefix = decode("");

    /**
     * Reset the state.
     */
    public synchronized void clear() {
        counts.clear();
    }

    /**
     * Reset the state.
     */
    public void reset() {
        clear();
    }

    /**
     * Method for accessing state.
     *
     * @return a copy of the current counts, which a following reset leaves as it is
     */
    public Map<String, Integer> getCounts() {
        return snapshot();
    }

    /**
     * @return a memento of current counts
     */
    public synchronized Map<String, Integer> snapshot() {
        HashMap<String, Integer> copy = new HashMap<String, Integer>();
        copy.putAll(counts);
        return copy;
    }

    /**
     * Tell the error counter to increment the error count. This call may be blocking.
     *
     * @param errorCode
     *            to increment
     */
    public synchronized void increment(ErrorCode errorCode) {
        int depth = LogLevel.reentryDepth;
        String key = errorCode.toString();
        Integer counter = counts.get(key);
        int count = 1;
        if (counter != null) {
            count = counter + 1;
        }
        counts.put(key, count);
        if (LoggingHandler.countErrors) {
            depth++;
            LogLevel.reentryDepth = depth;
        }
    }

    /**
     * Human readable dump
     *
     * @return string for output
     */
    @Override
    public String toString() {
        return new StringBuilder(prefix).append(counts.toString()).toString();
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
