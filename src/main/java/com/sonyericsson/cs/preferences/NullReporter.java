package com.sonyericsson.cs.preferences;

/**
 * Reporter that ignores all reports.
 */
class NullReporter implements Reporter {

    @Override
    public void inform(String description) {
        // do nothing
    }
}
