/*
 * Deletes the blob files in the local repository's folder whose digit-only names parse to a
 * content id that no file record lists.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cleanup;

import com.sonyericsson.cs.ma.fc.domain.content.ContentId;
import com.sonyericsson.cs.ma.fc.localdb.BlobRepositories;
import com.sonyericsson.cs.ma.fc.localdb.ContentCache;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;

import java.io.File;
import java.sql.SQLException;

/**
 * Removes the blob files whose content no file record names.
 */
public class CleanupTask implements Runnable {

    public void run() {
        final LocalBlobRepository repository = BlobRepositories.getRepository();
        // The folder is the parent of the path the repository gives for a new file; listFiles
        // returns null when it cannot be read, which the loop treats as empty.
        final File[] files = repository.getNewFilePath(new ContentId(0)).getParentFile().listFiles();
        for (File file : files == null ? new File[0] : files) {
            try {
                if (file.isFile() && file.getName().matches("\\d+")
                        && ContentCache.getStore().listFileIds(ContentId.parse(file.getName())).isEmpty()) {
                    repository.deleteLocalFile(ContentId.parse(file.getName()));
                }
            } catch (SQLException e) {
                // A database error ends the whole run at once; files deleted before it stay
                // deleted and later ones are not checked.
                return;
            }
        }
    }
}
