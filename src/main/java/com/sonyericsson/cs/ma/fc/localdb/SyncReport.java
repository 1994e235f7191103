package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;

import java.util.ArrayList;

/**
 * Contains all the data received for a certain superscript sync or script sync.
 */
public class SyncReport extends IconSynchResult {

    private DataSuperScriptSynch superScript;
    private ArrayList<DataScriptSynchSecure> scripts;
    private ArrayList<DataScriptSynchError> scriptErrors;
    private ArrayList<DataFileSynchSecure> files;
    private ArrayList<DataFileSynchError> fileErrors;

    /**
     * Report created from super synch result.
     */
    public SyncReport(final DataSuperScriptSynch s) {
        init();
        this.superScript = s;
    }

    /**
     * Report created from a single script synch error, which is added to the script errors counted in
     * {@link #getScriptErrorCount()}.
     */
    public SyncReport(final DataScriptSynchError error) {
        init();
        addScriptError(error);
    }

    @Override
    protected void init() {
        super.init();
        this.scripts = new ArrayList<DataScriptSynchSecure>();
        this.scriptErrors = new ArrayList<DataScriptSynchError>();
        this.files = new ArrayList<DataFileSynchSecure>();
        this.fileErrors = new ArrayList<DataFileSynchError>();
    }

    /**
     * Add a script in the report.
     *
     * @param s
     *            Just a normal script
     */
    public void addScript(final DataScriptSynchSecure s) {
        this.scripts.add(s);
    }

    /**
     * Add a script error in the report.
     *
     * @param error
     *            A script that got an error.
     */
    public void addScriptError(final DataScriptSynchError error) {
        this.scriptErrors.add(error);
    }

    /**
     * Get the number of scripts in the report.
     *
     * @return This many scripts
     */
    public int getScriptCount() {
        return this.scripts.size();
    }

    /**
     * Get the number of scripts that had errors in the report.
     *
     * @return This many scripts
     */
    public int getScriptErrorCount() {
        return this.scriptErrors.size();
    }

    /**
     * Copy a list of all scripts in the report into a newly ceated array.
     *
     * @return An array filled with the scripts. If there were no scripts, an empty array will be returned.
     */
    public DataScriptSynchSecure[] getScripts() {
        final DataScriptSynchSecure[] res = new DataScriptSynchSecure[getScriptCount()];
        this.scripts.toArray(res);
        return res;
    }

    /**
     * Add a file in the report.
     *
     * @param s
     *            Just a normal file
     */
    public void addFile(final DataFileSynchSecure s) {
        this.files.add(s);
    }

    /**
     * Add a file error in the report.
     *
     * @param error
     *            A file that got an error.
     */
    public void addFileError(final DataFileSynchError error) {
        this.fileErrors.add(error);
    }

    /**
     * Get the number of normal files in the report.
     *
     * @return This many files
     */
    public int getFileCount() {
        return this.files.size();
    }

    /**
     * Get the number of files that had errors in the report.
     *
     * @return This many files
     */
    public int getFileErrorCount() {
        return this.fileErrors.size();
    }

    /**
     * Copy a list of all files in the report into a newly ceated array.
     *
     * @return An array filled with the files. If there were no files, an empty array will be returned.
     */
    public DataFileSynchSecure[] getFiles() {
        final DataFileSynchSecure[] res = new DataFileSynchSecure[getFileCount()];
        this.files.toArray(res);
        return res;
    }

    /**
     * Get the super script handled in the report.
     *
     * @return The super script
     */
    public DataSuperScriptSynch getSuperScript() {
        return this.superScript;
    }

    @Override
    public boolean hasErrors() {
        return getScriptErrorCount() > 0 || getFileErrorCount() > 0 || getErrorCount() > 0;
    }

}
