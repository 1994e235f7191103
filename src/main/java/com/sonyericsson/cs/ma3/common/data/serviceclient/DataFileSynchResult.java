/*
 * Base of the file synch results; it holds only the file version id, and subclasses add either the
 * file's state or an error.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The synch state of one file, as the server reports it.
 */
public class DataFileSynchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public long aFileVersionId;

    public DataFileSynchResult(final long fileVersionId) {
        aFileVersionId = fileVersionId;
    }
}
