/*
 * Declares the local file store for content. A caller writes a download at getNewFilePath, then
 * addLocalFile moves it into the store, after which getFile, hasLocalFile and deleteLocalFile work
 * on it by content id.
 */
package com.sonyericsson.cs.ma.fc.localdb.blob;

import com.sonyericsson.cs.ma.fc.domain.content.ContentId;

import java.io.File;

/**
 * The local store of file contents (blobs), one file a content id.
 */
public interface LocalBlobRepository {

	/**
	 * Moves the new file of the content, written at {@link #getNewFilePath}, into the store.
	 */
	void addLocalFile(ContentId id);

	/**
	 * @return where a new download of the content is to be written.
	 */
	File getNewFilePath(ContentId id);

	File getFile(ContentId id);

	boolean deleteLocalFile(ContentId id);

	boolean hasLocalFile(ContentId id);
}
