/*
 * Acts as an uncaught-exception handler that logs the failing thread and exception through the
 * owning ServiceAdapter's logger under a fixed error code. The message text is assembled from two
 * strings that the static initializer decodes once, when the class is initialized.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;

/**
 * Logs uncaught exceptions
 *
 *
 */
class CrashReporter implements Thread.UncaughtExceptionHandler {

    final ServiceAdapter owner;

    /**
     * Constructor
     *
     * @param owner {@link ServiceAdapter}
     */
    CrashReporter(ServiceAdapter owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The message is built as decoded string 1, then the thread, then decoded string 0, then
        // the exception message, and the throwable is passed along for its stack trace. A null
        // message is appended by StringBuilder as the text "null".
        ServiceAdapter.getLogger(owner).error(AdapterConstants.EC_B5_00F,
                new StringBuilder().append(strings[1])
                        .append(thread).append(strings[0])
                        .append(ex.getMessage()).toString(), ex);
    }

    /**
     * Filled once by the static initializer; index 1 goes before the thread and index 0 after it.
     */
    private static final String[] strings;

    static {
        // Decodes the XOR-obfuscated strings
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        // Each entry is decoded on its own, and the key cycle restarts at position 0 for every
        // string.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 41;
                        break;
                    case 1:
                        key = 6;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 50;
                        break;
                    default:
                        key = 109;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
