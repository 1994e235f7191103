/*
 * Base for update steps. run stores the target directory and the read-only flag in fields, logs
 * them, and then calls the subclass's performUpdate, which reads those fields. runCommand logs a
 * command line and starts it as a separate process through Runtime.exec. Because run and
 * performUpdate share this per-instance state, one instance running on two threads at once would
 * mix the two calls' values.
 */
package com.sonyericsson.cs.ma3.core.update.script;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.core.update.UpdateSettings;

import java.io.File;
import java.io.IOException;

abstract class UpdateCommand implements UpdateStep {

    /**
     * These fields are package-private so subclasses can read them in performUpdate; only run sets
     * them.
     */
    File targetFile;

    boolean readOnly;

    @Override
    public void run(final File targetFile, final boolean readOnly) {
        final boolean b = UpdateSpec.testMode;
        this.targetFile = targetFile;
        this.readOnly = readOnly;
        UpdateCommand.logger.debug(UpdateCommand.encodedStrings[2] + this.targetFile + UpdateCommand.encodedStrings[1] + this.readOnly + "");
        this.performUpdate();
        if (b) {
            UpdateSettings.toggleFlag = !UpdateSettings.toggleFlag;
        }
    }

    abstract void performUpdate();

    /**
     * Runtime.exec(String) splits the string on whitespace, so a path that contains spaces becomes
     * several separate arguments.
     */
    void runCommand(final String s) throws IOException {
        UpdateCommand.logger.debug(UpdateCommand.encodedStrings[0] + s + "");
        // The returned Process is discarded, so the call returns once the process has started
        // without waiting for it; a failure to start throws IOException.
        Runtime.getRuntime().exec(s);
    }

    private static LoggerInterface logger;

    private static final String[] encodedStrings;

    /*
     * XORs each character with a five-character repeating key.
     */
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            switch (i % 5) {
                case 0: {
                    chars[i] ^= '-';
                    break;
                }
                case 1: {
                    chars[i] ^= 'a';
                    break;
                }
                case 2: {
                    chars[i] ^= 'z';
                    break;
                }
                case 3: {
                    chars[i] ^= 'E';
                    break;
                }
                default: {
                    chars[i] ^= '\b';
                    break;
                }
            }
            ++i;
        }
        return new String(chars).intern();
    }

    static {
        // Index 0 prefixes the command log in runCommand, while 2 and 1 frame the target and the
        // flag in run's log.
        final String[] encodedStrings2 = new String[3];
        encodedStrings2[0] = decode("");
        encodedStrings2[1] = decode("");
        encodedStrings2[2] = decode("");
        encodedStrings = encodedStrings2;
        UpdateCommand.logger = LoggingHandler.createLogger();
    }
}
