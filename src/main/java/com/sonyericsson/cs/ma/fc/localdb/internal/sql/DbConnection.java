/*
 * Keeps the local database's blob files in a folder named blobs under the database directory, with
 * new downloads in its subfolder new. A caller asks getNewFilePath for a target, writes the file
 * there, then calls addLocalFile to move it in among the stored files. Both paths use the content
 * id's text as the file name.
 */
package com.sonyericsson.cs.ma.fc.localdb.internal.sql;

import com.sonyericsson.cs.ma.fc.domain.content.ContentId;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;

import java.io.File;

/**
 * The blob folder of the local database: stored contents, and new downloads beside them until they are added.
 */
public class DbConnection implements LocalBlobRepository {

	/**
	 * Stored files, one per content id, named by id.toString().
	 */
	private final File blobs;

	/**
	 * Lies inside blobs, so the final move stays within one folder tree.
	 */
	private final File incoming;

	/**
	 * Only builds File paths here; no folder is created until getNewFilePath runs.
	 */
	public DbConnection(final File dbDirectory) {
		this.blobs = new File(dbDirectory, "blobs");
		this.incoming = new File(blobs, "new");
	}

	@Override
	public void addLocalFile(final ContentId id) {
		// The target path for the id's stored file; the same name is used in incoming.
		final File file = getFile(id);
		// Removes any older stored copy first, because File.renameTo may fail on some platforms
		// when the target already exists.
		file.delete();
		getNewFilePath(id).renameTo(file);
	}

	/**
	 * Call it before writing a download; the result of addLocalFile depends on a file being at
	 * this path.
	 */
	@Override
	public File getNewFilePath(final ContentId id) {
		// Creates blobs and new on every call so the caller can write right away; if they already
		// exist this has no effect.
		incoming.mkdirs();
		return new File(incoming, id.toString());
	}

	@Override
	public File getFile(final ContentId id) {
		return new File(blobs, id.toString());
	}

	@Override
	public boolean deleteLocalFile(final ContentId id) {
		// Returns false when no stored file exists for the id or when it cannot be removed.
		return getFile(id).delete();
	}

	@Override
	public boolean hasLocalFile(final ContentId id) {
		// Returns true only for a regular file, so a missing path or a directory gives false.
		return getFile(id).isFile();
	}
}
