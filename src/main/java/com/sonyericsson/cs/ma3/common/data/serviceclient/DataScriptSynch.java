/*
 * Describes a script the server could synch: its version, its last update and the synch results of
 * its sub-scripts, files and icons. Each sub-script entry is itself a result, so it may be a
 * further synch with children of its own or an error. The entries form a tree that
 * getFileAndScriptSynchErrors walks.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.util.ArrayList;
import java.util.List;

/**
 * The current version of a script with its sub-scripts, files and icons.
 */
public class DataScriptSynch extends DataScriptSynchResult {
    private static final long serialVersionUID = 1L;

    public long aScriptVersionNumber;
    public long aScriptLastUpdated;
    public DataScriptSynchResult[] aSubScripts;
    public DataFileSynchResult[] aFilesInScript;
    public DataIconSynchResult[] aIconsInScript;

    public DataScriptSynch(final long scriptId, final long domainId, final long versionNumber,
        final long lastUpdated, final DataScriptSynchResult[] subScripts, final DataFileSynchResult[] files,
        final DataIconSynchResult[] icons) {
        super(scriptId, domainId);
        aScriptVersionNumber = versionNumber;
        aScriptLastUpdated = lastUpdated;
        aSubScripts = subScripts;
        aFilesInScript = files;
        aIconsInScript = icons;
    }

    public long getScriptVersionNumber() {
        return aScriptVersionNumber;
    }

    public long getScriptLastUpdated() {
        return aScriptLastUpdated;
    }

    /**
     * @return the errors among the sub-scripts, with those of their own trees.
     */
    public List<DataScriptSynchError> getFileAndScriptSynchErrors() {
        final List<DataScriptSynchError> errors = new ArrayList<DataScriptSynchError>();
        // With no sub-scripts array the result is an empty list, never null.
        if (aSubScripts != null) {
            for (DataScriptSynchResult sub : aSubScripts) {
                // Errors have no children, so they are added without descending. Entries of the
                // base result type alone are neither errors nor synchs and are skipped.
                if (sub instanceof DataScriptSynchError) {
                    errors.add((DataScriptSynchError) sub);
                } else if (sub instanceof DataScriptSynch) {
                    // The recursion also reaches the secure and super subclasses, which extend
                    // this class. Example: sub-scripts [error A, synch B holding error C] give [A,
                    // C], in depth-first order. Only the sub-script tree is searched; file and
                    // icon results are not read here.
                    errors.addAll(((DataScriptSynch) sub).getFileAndScriptSynchErrors());
                }
            }
        }
        return errors;
    }
}
