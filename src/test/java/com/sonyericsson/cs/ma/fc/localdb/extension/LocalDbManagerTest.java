/*
 * Initializes the LocalDbManager singleton on a new HSQLDB database in a temporary directory,
 * fills its tables with raw SQL through ConnectionHolder, then reads the rows back through the
 * manager and deletes the entry. Because the manager is shared, the context it held before is
 * saved first and initialized again at the end, so later tests find the program's database.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.generic.progress.NullProgressMonitor;
import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.fc.core.adapter.cache.LocalPresentationList;
import com.sonyericsson.cs.ma.fc.localdb.FileQuery;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.ConnectionHolder;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.LocalDbContext;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.CacheEntry;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

import java.io.File;
import java.nio.file.Path;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LocalDbManagerTest {

    /**
     * Uses the connection ConnectionHolder holds at the time, so it must only be called after
     * initialize.
     */
    private static void run(String sql) throws SQLException {
        try (Statement statement = ConnectionHolder.getInstance().getConnection().createStatement()) {
            statement.execute(sql);
        }
    }

    /**
     * DB-EXTENSION: the manager opens the database it builds, reads entries and files back and deletes them; its
     * hidden (empty) statements stop storing and reading attributes (so an extension's file list) and the
     * pending-sync list.
     */
    @Test
    void keepsEntriesAndFiles(@TempDir Path dir) throws Exception {
        LocalDbContext context = new LocalDbContext(dir + File.separator, "ext", "org.hsqldb.jdbc.JDBCDriver");
        LocalDbManager db = LocalDbManager.getInstance();
        // Saved before initialize replaces it; when it is null nothing is restored at the end.
        LocalDbContext programs = db.getContext();
        db.initialize(context, new NullProgressMonitor(), null);
        // SERVICE_ID 5 and SERVICE_VERSION 2 are the pair ServiceInfo(5L, 2L) looks up below; the
        // 0 in the identifier and property rows must be this entry's id for them to attach to it.
        run("INSERT INTO SERVICE_ENTRY (SERVICE_ID, ITEM_ID, ACTIVE, TS, PERSISTENT, SERVICE_VERSION,"
                + " DATA_TYPE, CONTENT, EXPIRY) VALUES (5, 'i', TRUE, 7, FALSE, 2, 'UPDATE', 'code', 0)");
        run("INSERT INTO ENTRY_IDENTIFIER VALUES (0, 'imei', '1', NULL)");
        run("INSERT INTO ENTRY_PROPERTY VALUES (0, 'k', 'v')");
        // The row's values come back below: CONTENT_LENGTH 100 as getFileContentLength, SERVER_ID
        // 13 as insertSync's result, and OWNER_ID 5 ties it to service 5.
        run("INSERT INTO FILE (VERSION_ID, NAME, CONTENT_INFO_ID, CONTENT_LENGTH, OWNER_ID, LAST_UPDATE,"
                + " VERSION_LAST_UPDATE, FILE_ID, SERVER_ID) VALUES (3, 'f', 9, 100, 5, 11, 12, 4, 13)");

        ServiceInfo info = new ServiceInfo(5L, 2L);
        assertTrue(db.exists(info));
        CacheEntry entry = db.getAll().get(0);
        assertEquals("code", entry.getContent());
        assertEquals("v", entry.getProperties().get("k"));
        assertEquals(new DataIdentifier("imei", "1"), entry.getDataIdentifiers()[0]);

        DataFile file = db.getFilesFor(info).iterator().next();
        assertEquals(100L, file.getFileContentLength());
        // A sync made from the file finds an equal file again.
        assertEquals(file, db.findFileBySync(new DataFileSynch(file)));
        assertEquals(13L, db.insertSync(new DataFileSynch(file)));

        // a multi-device file list reads its table, the file attributes of the entry "i", up to their hidden query
        FileQuery files = new FileQuery("i", 1L, null, true, null, 0L, null, null);
        // FileQuery is built for entry i, the ITEM_ID of the row inserted above.
        assertThrows(SQLException.class, () -> LocalPresentationList.forQuery(files).listPresentations());
        assertThrows(SQLException.class, () -> db.insert(entry));
        assertThrows(SQLException.class, () -> db.getSyncItems());
        // After deleting by the entry's id, exists and getAll both see nothing.
        db.delete(entry.getId());
        assertFalse(db.exists(info));
        assertTrue(db.getAll().isEmpty());
        db.close();
        if (programs != null) {
            db.initialize(programs, new NullProgressMonitor(), null); // the running program's database again
        }
    }
}
