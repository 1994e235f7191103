/*
 * Interface of the local file store. It lists and clears files, maps internal file ids to content
 * ids and file properties, and resolves file synchs to stored files with their ids and versions.
 * It also sets a file flag, attaches scripts to files and updates file ranges.
 * ContentCache.getStore hands out the FileSynchDatabase as this type. LocalDatabase's DataStore
 * adapter forwards to loadFileRecord.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma.fc.domain.content.ContentId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;

import java.sql.SQLException;
import java.util.List;

public interface LocalDbStore {

	/**
	 * Search the list of files in the local db that match the ContentId
	 * @param bk The ContentId to look for
	 * @return the internal ids of the matching files
	 * @throws SQLException exception if something went wrong when communicating with the DataBase
	 */
	public List<Integer> listFileIds(ContentId bk) throws SQLException;

	/**
	 * Delete all files from the Local Database
	 * @throws SQLException if the removal fails
	 */
	public void clearAll() throws SQLException;

	/**
	 * Get the Key of the File from the internal file id
	 * @param file The internal id of the file
	 * @return the ContentId of the file
	 * @throws SQLException if the database access fails
	 */
	public ContentId loadFileRecord(int file) throws SQLException;

	/**
	 * Return Meta Data about a file (file Properties).
	 * @param file The internal id of the file
	 * @return the properties of the file
	 * @throws SQLException if the database access fails
	 */
	public DataFileProperty[] getFileProperties(int file) throws SQLException;

	public DataFile findFileBySynch(DataFileSynch synch) throws SQLException;

	public long getSynchId(final DataFileSynch synch) throws SQLException;

	public long getSynchVersion(DataFileSynch synch) throws SQLException;

	public void setFileFlag(final int id, final boolean gcModel) throws SQLException;

	public int attachScript(final DataFile dataFile, final DataScript script) throws SQLException;

	/**
	 * Declared without the public modifier unlike the others; interface methods are public either
	 * way.
	 */
	int updateFileRange(DataFile file, long itemId, long updateId)
			throws SQLException;
}
