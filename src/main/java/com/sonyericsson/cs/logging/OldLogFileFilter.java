/*
 * Accepts log files by name and age, reading only the name and modification time of the File the
 * candidate adapts to. A file passes when its name starts with the configured prefix or the fixed
 * prefix in strings[0], and it was last modified more than maxAgeDays days before now.
 */
package com.sonyericsson.cs.logging;

import com.sonyericsson.cs.logging.filter.FilterContext;
import com.sonyericsson.cs.logging.filter.LogFileFilter;

import java.io.File;
import java.util.Calendar;

/**
 * Fast filter that operates only on file metadata.
 * 
 */
public class OldLogFileFilter implements LogFileFilter {

    private int maxAgeDays;
    private String namePrefix;

    private static final String[] strings = { decode(""), decode("") };

    /**
     * Constructor
     * 
     * @param maxAgeDays
     *            maximum age in number of days backwards (relative today)
     * @param namePrefix
     *            name prefix of the log files
     */
    public OldLogFileFilter(int maxAgeDays, String namePrefix) {
        if (namePrefix == null || namePrefix.length() == 0) {
            // Rejects a null or empty prefix, because an empty prefix would match every file name.
            throw new IllegalArgumentException(strings[1]);
        }
        this.namePrefix = namePrefix;
        this.maxAgeDays = maxAgeDays;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean accept(FilterContext candidate) {
        // Zero turns the filter off, so nothing is accepted.
        if (maxAgeDays == 0) {
            return false;
        }

        Object provide = candidate.getAdapter(File.class);
        // A candidate that cannot supply a File is never accepted.
        if (provide != null) {
            File file = (File) provide;
            String fileName = file.getName();
            // For a missing file, lastModified returns 0, which lies before any cutoff.
            long lastModified = file.lastModified();
            Calendar lastDate = Calendar.getInstance();
            lastDate.setTimeInMillis(lastModified);
            if (fileName.startsWith(namePrefix) || fileName.startsWith(strings[0])) {
                Calendar subtractionDate = Calendar.getInstance();
                // The cutoff keeps the current time of day; with maxAgeDays 7, a file modified
                // eight days ago passes and one modified six days ago does not.
                subtractionDate.add(Calendar.DAY_OF_MONTH, -maxAgeDays);
                if (lastDate.before(subtractionDate)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each character is XORed with a key picked by its position modulo 5, so running it again
        // restores the input.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
