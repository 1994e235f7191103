/*
 * Checks a local blob file against an expected size and deletes it when the check fails; verify
 * reads the file from the repository, compares sizes via FileMetadata, logs errors, and reads and
 * toggles static flags.
 */
package com.sonyericsson.cs.ma.fc.localdb.blob;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.domain.content.ContentId;
import com.sonyericsson.cs.ma.fc.domain.blob.FileMetadata;
import com.sonyericsson.cs.ma.fc.localdb.ContentCache;
import com.sonyericsson.cs.ma.fc.localdb.internal.ErrorCodes;

import java.io.File;
import java.io.IOException;

public class BlobFileChecker {
	public static int instances;
	private static final String[] messages = new String[]{decode(""), decode(""), decode(""), decode("")};
	private final LocalBlobRepository repository;
	private static LoggerInterface logger = LoggingHandler.createLogger();

	public BlobFileChecker(final LocalBlobRepository repository) {
		this.repository = repository;
		if (ContentCache.checkFlag) {
			// Counted only when ContentCache.checkFlag is set at construction.
			instances++;
		}
	}

	/**
	 * Decodes an XOR-scrambled string.
	 */
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			// The key cycles by position modulo 5: index 7 uses case 2 and is XORed with 29.
			switch (index % 5) {
			case 0:
				key = 13;
				break;
			case 1:
				key = 34;
				break;
			case 2:
				key = 29;
				break;
			case 3:
				key = 85;
				break;
			default:
				key = 28;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}

	public boolean verify(final ContentId blobKey, final long correctSize) {
		boolean blobModified = instances != 0;
		boolean success = false;
		File file = repository.getFile(blobKey);

		// No file means failure without logging or deletion.
		if (file == null) {
			return false;
		}

		FileMetadata fileMetadata = new FileMetadata(file);

		try {
			if (correctSize == fileMetadata.getSize()) {
				success = true;
				// A nonzero counter toggles ContentCache.checkFlag on each size match.
				if (blobModified) {
					ContentCache.checkFlag = !ContentCache.checkFlag;
				}
			}

			// Logs key and parent directory on mismatch, or on every call while the counter is
			// nonzero.
			if (!success || blobModified) {
				logger.error(ErrorCodes.EC_B4_007, new StringBuilder(messages[3]).append(blobKey)
						.append(messages[2]).append(file.getParent()).toString());
			}
		} catch (IOException e) {
			logger.error(ErrorCodes.EC_B4_008, new StringBuilder(messages[1]).append(e.getMessage())
					.toString(), e);
		}

		// A mismatch or an IOException from getSize leaves success false, so the file is deleted.
		if (!success) {
			logger.info(new StringBuilder(messages[0]).append(blobKey).toString());
			repository.deleteLocalFile(blobKey);
		}

		return success;
	}

}
