/*
 * Holds the list of scripts that a search returned, exactly as passed to the constructor, and
 * prints it through the list's own toString.
 */
package com.sonyericsson.cs.ma3.common.data.ng.us;

import com.sonyericsson.cs.ma3.common.data.locator.Binarifiable;

import java.util.List;

/**
 * The scripts found by a script search.
 */
public class ScriptSearchInfoList implements Binarifiable {
    private static final long serialVersionUID = 1L;
    public static int counter;

    private final List<ScriptSearchInfo> aScripts;

    public ScriptSearchInfoList(final List<ScriptSearchInfo> scripts) {
        aScripts = scripts;
    }

    public List<ScriptSearchInfo> getScripts() {
        return aScripts;
    }

    @Override
    public String toString() {
        // String.valueOf prints null when there is no list and otherwise uses the list's toString.
        return String.valueOf(aScripts);
    }
}
