/*
 * Lists the presentations of every file synch record in the table that a query points to. forQuery
 * checks the query and looks up the table once. listPresentations reads the table again on each
 * call and resolves each synch record to its data file.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.cache;

import com.sonyericsson.cs.ma.fc.localdb.extension.ExtensionFactory;
import com.sonyericsson.cs.ma.fc.localdb.extension.FileDataResolver;
import com.sonyericsson.cs.ma.fc.localdb.extension.table.FileSynchTable;
import com.sonyericsson.cs.ma.fc.localdb.FileQuery;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LocalPresentationList {

	private static final String TEXT;
	private final FileQuery query;
	private final FileDataResolver resolver;
	private final FileSynchTable table;

	// decodes the XOR-obfuscated string
	static {
		char[] chars = "".toCharArray();
		for (int m = 0; m < chars.length; m++) {
			int key;
			switch (m % 5) {
			case 0:
				key = 74;
				break;
			case 1:
				key = 72;
				break;
			case 2:
				key = 107;
				break;
			case 3:
				key = 96;
				break;
			default:
				key = 11;
				break;
			}
			chars[m] = (char) (chars[m] ^ key);
		}
		TEXT = new String(chars).intern();
	}

	/**
	 * Private, so instances come only from forQuery, which checks the query before the table
	 * lookup.
	 */
	private LocalPresentationList(FileSynchTable extension, FileQuery query, FileDataResolver resolver) {
		this.table = extension;
		this.query = query;
		this.resolver = resolver;
	}

	/**
	 * Throws IllegalArgumentException, with the query appended to the message, when the query
	 * reports itself invalid. No table lookup happens in that case.
	 */
	public static LocalPresentationList forQuery(FileQuery query) throws SQLException {
		if (!query.isValid()) {
			throw new IllegalArgumentException(TEXT + query);
		}
		FileDataResolver resolver = ExtensionFactory.getInstance();
		FileSynchTable extension = resolver.getSynchTable(query.getTableKey());
		return new LocalPresentationList(extension, query, resolver);
	}

	public List<DataFilePresentation> listPresentations() throws SQLException {
		List<DataFilePresentation> presentations = new ArrayList<DataFilePresentation>();
		// Produces one presentation per synch record, so an empty synch map gives an empty list.
		// The presentation id comes from the query and the release status from the synch record.
		// Every other value comes from the resolved file.
		for (DataFileSynch sync : this.table.getSynchData().getSynchs().values()) {
			DataFile file = resolver.getDataFile(sync);
			String filePresentation = file.getFilePresentation();
			presentations.add(new DataFilePresentation(query.getPresentationId(),
					filePresentation, file.getFileName(), file.getFileDescription(), file.getFileTypeTag(),
					file.getFileVersionName(), sync.aFileReleaseStatus, file.getFileProperties(), file
							.getFileContentLength()));
		}
		return presentations;
	}
}
