package com.sonyericsson.cs.logging;

import com.sonyericsson.cs.preferences.Preference;

import java.io.File;

import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IScopeContext;

/**
 * Preferences for the logging facility
 * 
 */
public final class LoggingPreferences {

    private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("") };

    private static final String installDir;
    static {
        String dir = System.getProperty(decode(""));
        if (dir == null)
            dir = "";
        installDir = dir.replace(decode(""), "");
    }

    private static final IScopeContext scopeContext = new DefaultScope();

    /**
     * Path of the log file
     */
    public static final Preference<String> logFilePath = new Preference<String>(strings[4], strings[0],
            installDir + strings[5] + File.separator + strings[2], scopeContext);
    /**
     * Maximum number of buffered log entries.
     */
    public static final Preference<Integer> maxEntries = new Preference<Integer>(strings[4], strings[9], 1000,
            scopeContext);
    /**
     * Maximum number of log files.
     */
    public static final Preference<Integer> maxFileCount = new Preference<Integer>(strings[4], strings[6], 100,
            scopeContext);
    /**
     * Encoding of the files
     */
    public static final Preference<String> encoding = new Preference<String>(strings[4], strings[3], strings[8],
            scopeContext);
    /**
     * Pattern for log file names.
     */
    public static final Preference<String> fileNamePattern = new Preference<String>(strings[4], strings[11],
            strings[7], scopeContext);
    /**
     * Inactivity time before buffer is flushed (seconds).
     */
    public static final Preference<Integer> flushIntervalSeconds = new Preference<Integer>(strings[4],
            strings[13], 60, scopeContext);
    /**
     * Maximum size for each log file (in bytes).
     */
    public static final Preference<Integer> maxFileSizeBytes = new Preference<Integer>(strings[4], strings[12],
            25000, scopeContext);
    /**
     * Set compressing of old log files on/off
     */
    public static final Preference<Boolean> compressOldFiles = new Preference<Boolean>(strings[4], strings[10],
            true, scopeContext);
    /**
     * Number of log files that make up the total size limit.
     */
    public static final Preference<Integer> bufferCapacity = new Preference<Integer>(strings[4], strings[1], 500,
            scopeContext);

    private LoggingPreferences() {
        super();
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x5f;
        }
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
