/*
 * Checks that the application file store keeps its file records and version in an index file, and
 * that a second store opened on the same index reads them back. Records are then looked up by name
 * alone and by name and path. Once the index holds unparsable text, reading fails, and a store
 * built with no index fails too.
 */
package com.sonyericsson.cs.ma3.storage.appfile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApplicationFileStoreTest {

    @Test
    void recordsFilesAndReadsThemAfterRestart(@TempDir Path dir) throws Exception {
        File index = dir.resolve("index/files.xml").toFile();
        ApplicationFileStore store = new ApplicationFileStore(index);
        assertTrue(store.getApplicationFiles().isEmpty());
        store.setApplicationFiles(Arrays.asList(new DataApplicationFile("app.jar", "lib", "2.0"),
                new DataApplicationFile("app.jar", "old", "1.0"), new DataApplicationFile("run.sh", "", "2.0")));
        store.setVersion("2.0.1");

        ApplicationFileSource restarted = new ApplicationFileStore(index);
        assertEquals("2.0.1", restarted.getVersion());
        assertEquals(3, restarted.getApplicationFiles().size());
        // Two records are named app.jar; a lookup by name alone returns the one with path "lib",
        // the first in the list written.
        assertEquals("lib", restarted.getApplicationFile("app.jar").aPath);
        assertEquals("1.0", restarted.findApplicationFile("app.jar", "old").aVersion);
        assertNull(restarted.findApplicationFile("app.jar", "bin"));

        // The store opened earlier now fails on its next read, so getVersion reads the index file
        // again rather than keeping what it read before.
        Files.write(index.toPath(), "<broken".getBytes());
        assertThrows(StoreException.class, restarted::getVersion);
        assertThrows(StoreException.class, () -> new ApplicationFileStore().getVersion());
    }
}
