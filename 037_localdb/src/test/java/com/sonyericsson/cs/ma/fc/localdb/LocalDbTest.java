package com.sonyericsson.cs.ma.fc.localdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.generic.progress.NullProgressMonitor;
import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LocalDbTest {

    /** DB-OPEN: the database opens and is built, is rebuilt when a table is missing, is wiped for an old revision, and closes. */
    @Test
    void opensRebuildsAndCloses(@TempDir Path dir) throws Exception {
        DbSettings settings = new DbSettings(dir.toString() + File.separator, "db", 16);
        LocalDb.init(settings, new byte[16], new NullProgressMonitor(), null);
        assertNotNull(ContentCache.getStore());
        DbUtils.execute(ConnectionHolder.getConnection(), "DROP TABLE ICON");
        LocalDb.shutdown();

        List<String> errors = new ArrayList<String>();
        LocalDb.init(settings, new byte[16], new NullProgressMonitor(), errors::add);
        assertEquals(1, errors.size());
        DbState.update();
        assertTrue(DbState.isUpToDate());

        // DB-STORES: the stores run up to their statements, which are hidden (empty) texts; the planner stores
        // nothing of a failed synch.
        DataScript script = new DataScript(1L, 2L, "s", "d", false, 1, 0L, new DataScriptRow[0],
                new DataIdentifier[0], 3L, "dn", "sn", false, 4L);
        assertThrows(SQLException.class, () -> ScriptStore.saveScript(script, -1));
        assertThrows(SQLException.class, () -> ScriptStore.hasScript(new ServiceIdentity(1L, 2L), 1L, 3L));
        assertThrows(SQLException.class,
                () -> LocalDbSynchWriter.convertProduct(new DataProductSynch(1L, 1L, 1L, 0L, null)));
        SyncReport failed = LocalDbSynchWriter.convertScript(new DataScriptSynchError(1L, 2L, "e", 4));
        assertTrue(failed.hasErrors());
        assertEquals(0, failed.getScripts().length);

        LocalDb.shutdown();
        assertNull(ConnectionHolder.getConnection());

        Path old = Files.createFile(dir.resolve("old"));
        LocalDb.init(new DbSettings(dir.toString() + File.separator, "db", 15), new byte[16], new NullProgressMonitor(), null);
        assertFalse(Files.exists(old));
        LocalDb.shutdown();
    }
}
