/*
 * Single-method lookup from an internal integer file id to the content id stored for it.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma.fc.domain.content.ContentId;

import java.sql.SQLException;

/**
 * Maps the files of the local database to their content.
 */
public interface DataStore {

    ContentId getContentId(int fileId) throws SQLException;
}
