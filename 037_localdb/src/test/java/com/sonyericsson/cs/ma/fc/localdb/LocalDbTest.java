package com.sonyericsson.cs.ma.fc.localdb;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.generic.progress.NullProgressMonitor;
import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;

import java.io.File;
import java.nio.file.Path;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LocalDbTest {

    /** DB-OPEN: the open stops at its messages, whose bundle name is hidden; the schema is built, rebuilt when a table is missing, and the database closes. */
    @Test
    void opensRebuildsAndCloses(@TempDir Path dir) throws Exception {
        String folder = dir.toString() + File.separator;
        assertThrows(LinkageError.class,
                () -> LocalDb.init(new DbSettings(folder, "db", 16), new byte[16], new NullProgressMonitor(), null));

        ConnectionHolder.open(folder + "db", "", "", new byte[16]);
        DbState.update();
        assertTrue(DbState.isUpToDate());
        DbUtils.execute(ConnectionHolder.getConnection(), "DROP TABLE ICON");
        DbState.update();
        assertFalse(DbState.isUpToDate());
        DbState.rebuild();
        DbState.update();
        assertTrue(DbState.isUpToDate());

        // DB-STORES: the stores run up to their statements, which are hidden (empty) texts.
        DataScript script = new DataScript(1L, 2L, "s", "d", false, 1, 0L, new DataScriptRow[0],
                new DataIdentifier[0], 3L, "dn", "sn", false, 4L);
        assertThrows(SQLException.class, () -> ScriptStore.saveScript(script, -1));
        assertThrows(SQLException.class, () -> ScriptStore.hasScript(new ServiceIdentity(1L, 2L), 1L, 3L));
        assertThrows(SQLException.class,
                () -> LocalDbSynchWriter.convertProduct(new DataProductSynch(1L, 1L, 1L, 0L, null)));

        ConnectionHolder.close();
        assertNull(ConnectionHolder.getConnection());
    }
}
