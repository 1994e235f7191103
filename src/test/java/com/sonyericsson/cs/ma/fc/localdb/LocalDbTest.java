/*
 * Runs the local database's open, store and close calls in one test, in order, because they share
 * static state: init, the stores, shutdown, then a second init with a lower revision. Each step
 * asserts the exception type the current code throws, so a change in where a step stops shows up
 * as a failed assertion.
 */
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

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LocalDbTest {

    /**
     * DB-OPEN: the database's connection opens, then the open stops at the DDL the code holds for its own tables
     * (SchemaCreator, ProductDatabase), hidden (empty) texts, as does a rebuild; the open's report of that error
     * is a status under an empty plug-in id, which throws. The database is wiped for an old revision, and closes.
     */
    @Test
    void opensUpToTheHiddenDdlAndCloses(@TempDir Path dir) throws Exception {
        // The directory keeps a trailing separator and the revision is 16; the second init below
        // uses 15 to take the old-revision path.
        DbSettings settings = new DbSettings(dir.toString() + File.separator, "db", 16);
        assertThrows(IllegalArgumentException.class,
                () -> LocalDb.init(settings, new byte[16], new NullProgressMonitor(), null));
        // The content cache's store exists even though init threw, so it is set up before the
        // point where init stops.
        assertNotNull(ContentCache.getStore());
        assertThrows(SQLException.class, DbState::rebuild);

        // DB-STORES: the stores run up to their statements, which are hidden (empty) texts; the planner stores
        // nothing of a failed synch.
        DataScript script = new DataScript(1L, 2L, "s", "d", false, 1, 0L, new DataScriptRow[0],
                new DataIdentifier[0], 3L, "dn", "sn", false, 4L);
        assertThrows(SQLException.class, () -> ScriptStore.saveScript(script, -1));
        assertThrows(SQLException.class, () -> ScriptStore.hasScript(new ServiceIdentity(1L, 2L), 1L, 3L));
        assertThrows(SQLException.class,
                () -> LocalDbSynchWriter.convertProduct(new DataProductSynch(1L, 1L, 1L, 0L, null)));
        // A synch error converts to a report that has errors and no scripts, so nothing of it is
        // stored.
        SyncReport failed = LocalDbSynchWriter.convertScript(new DataScriptSynchError(1L, 2L, "e", 4));
        assertTrue(failed.hasErrors());
        assertEquals(0, failed.getScripts().length);

        LocalDb.shutdown();
        // shutdown leaves the shared connection null.
        assertNull(ConnectionHolder.getConnection());

        // Created before the second init; its absence afterwards shows that the directory was
        // cleared.
        Path old = Files.createFile(dir.resolve("old"));
        DbSettings oldRevision = new DbSettings(dir.toString() + File.separator, "db", 15);
        assertThrows(IllegalArgumentException.class,
                () -> LocalDb.init(oldRevision, new byte[16], new NullProgressMonitor(), null));
        assertFalse(Files.exists(old));
        // Shut down again so no connection is left open for later tests.
        LocalDb.shutdown();
    }
}
