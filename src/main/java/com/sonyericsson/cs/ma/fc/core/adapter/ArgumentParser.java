/*
 * Scans the argument array for the exact token "-debug" and sets the debug field when it finds it;
 * a null array leaves everything unchanged.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

/**
 * Reads the program's arguments.
 */
class ArgumentParser {

    private boolean debug;

    void parse(final String[] args) {
        if (args == null) {
            return;
        }
        for (String arg : args) {
            if ("-debug".equals(arg)) {
                debug = true;
            }
        }
    }
}
