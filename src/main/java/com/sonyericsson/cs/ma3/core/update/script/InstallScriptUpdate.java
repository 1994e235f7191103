/*
 * An UpdateCommand whose step builds a command line that runs a script in the target directory.
 * The line passes the payload name and, when the read-only flag is set, adds a fixed suffix; the
 * result is handed to runCommand. The script name, the fixed command pieces and the log messages
 * are computed at class load by unscramble followed by unscrambleChars. UpdateCommand.run sets
 * targetFile and readOnly before it calls performUpdate, so both fields are already set when the
 * line is built.
 */
package com.sonyericsson.cs.ma3.core.update.script;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.core.update.errors.ErrorCodes;

import java.io.File;
import java.io.IOException;

class InstallScriptUpdate extends UpdateCommand {

    private static LoggerInterface logger2;

    /**
     * This script file name is resolved against the target directory in performUpdate.
     */
    private static String scriptName;

    /**
     * The payload name is placed in the command line between two fixed pieces.
     */
    private final String payloadName;

    InstallScriptUpdate(final String payloadName) {
        this.payloadName = payloadName;
    }

    @Override
    void performUpdate() {
        InstallScriptUpdate.logger2.debug(InstallScriptUpdate.encodedStrings[4]);
        try {
            // For example, a target of /opt/app and a script name x give /opt/app, then the
            // platform separator, then x.
            String s = targetFile.getAbsolutePath() + File.separator + InstallScriptUpdate.scriptName;
            s = s + InstallScriptUpdate.encodedStrings[2] + payloadName + "" + InstallScriptUpdate.encodedStrings[1];
            // In UpdateRunner this flag comes from UpdateSpec.isRequired.
            if (readOnly) {
                s += InstallScriptUpdate.encodedStrings[3];
            }
            runCommand(s);
        }
        catch (IOException ex) {
            InstallScriptUpdate.logger2.warn(ErrorCodes.EC_B3_005, InstallScriptUpdate.encodedStrings[0], ex);
        }
        catch (Throwable t) {
            InstallScriptUpdate.logger2.warn(ErrorCodes.EC_B3_006, InstallScriptUpdate.encodedStrings[5], t);
        }
    }

    private static final String[] encodedStrings;

    /* A one-character string gets an extra mask on its character. */
    private static char[] unscramble(final String s) {
        final char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            // Strings that are empty or two or more characters long come back unchanged.
            if (length >= 2 || length == 0) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 'U';
        return chars;
    }

    /*
     * XORs each character with a five-character repeating key.
     */
    private static String unscrambleChars(final char[] array) {
        int n = 0;
        while (n < array.length) {
            // The position modulo 5 picks the key character, so index 6 takes the case 1 key.
            switch (n % 5) {
                case 0: {
                    array[n] ^= 't';
                    break;
                }
                case 1: {
                    array[n] ^= '2';
                    break;
                }
                case 2: {
                    array[n] ^= 'u';
                    break;
                }
                case 3: {
                    array[n] ^= 'o';
                    break;
                }
                default: {
                    array[n] ^= 'U';
                    break;
                }
            }
            ++n;
        }
        return new String(array).intern();
    }

    static {
        // The indices are used in performUpdate as follows: 4 for the start message, 2 and 1
        // around the payload name, 3 for the read-only suffix, and 0 and 5 for the two failure
        // messages.
        final String[] encodedStrings2 = new String[6];
        encodedStrings2[0] = unscrambleChars(unscramble(""));
        encodedStrings2[1] = unscrambleChars(unscramble(""));
        encodedStrings2[2] = unscrambleChars(unscramble(""));
        encodedStrings2[3] = unscrambleChars(unscramble(""));
        encodedStrings2[4] = unscrambleChars(unscramble(""));
        encodedStrings2[5] = unscrambleChars(unscramble(""));
        encodedStrings = encodedStrings2;
        InstallScriptUpdate.logger2 = LoggingHandler.createLogger();
        InstallScriptUpdate.scriptName = unscrambleChars(unscramble(""));
    }
}
