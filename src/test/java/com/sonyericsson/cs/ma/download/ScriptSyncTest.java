package com.sonyericsson.cs.ma.download;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.generic.progress.NullProgressMonitor;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.domain.service.ScriptDescriptor;
import com.sonyericsson.cs.ma.download.request.SynchServiceClient;
import com.sonyericsson.cs.ma.fc.core.script.ScriptFetchResult;
import com.sonyericsson.cs.ma.fc.core.script.UpdateFilter;
import com.sonyericsson.cs.ma.fc.core.script.UpdateQuery;
import com.sonyericsson.cs.ma.fc.domain.errors.ScriptDownloadException;
import com.sonyericsson.cs.ma.fc.localdb.DbSettings;
import com.sonyericsson.cs.ma.fc.localdb.LocalDb;
import com.sonyericsson.cs.ma3.common.communication.common.ServerCalls;
import com.sonyericsson.cs.ma3.common.revision.VersionComparator;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOption;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOptionResolver;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ServiceClientSettings;
import com.sonyericsson.cs.stubs.server.LocalServer;

import java.io.File;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The script service as the download module puts it together (the module itself stops at the objectifiers'
 * hidden descriptor names), against the local server's shipped catalogue.
 */
class ScriptSyncTest {

    /**
     * SYNC-SCRIPTS: the script service gets a phone's update session from the server (a reinstall: the version
     * patterns are hidden, so only equal versions compare), lists the phone's scripts and the updates of a search;
     * storing a script runs up to the local database's hidden statements.
     */
    @Test
    void fetchesListsAndStoresScripts(@TempDir Path data) throws Exception {
        assertThrows(IllegalArgumentException.class, () -> LocalDb.init(new DbSettings(data.toString() + File.separator,
                "db", 16), new byte[16], new NullProgressMonitor(), null));
        try (LocalServer server = ServerCalls.start(data.resolve("server"))) {
            System.setProperty(ServiceClientSettings.SERVER_URL, server.getUrl());
            DownloadScriptService scripts = new DownloadScriptService(
                    new SynchServiceClient(new UpdateOptionResolver(new VersionComparator())), null);
            List<Identifier> phone = Arrays.asList(new Identifier("product", "P1"), new Identifier("software", "2.0"));

            ScriptFetchResult session = scripts.fetchScripts(phone, true);
            assertEquals(101, session.getUpdate().getIdentity().getScriptId());
            assertEquals(102, session.getContentRefresh().getIdentity().getScriptId());
            // the customization, last in the list, is not available (the phone lacks its version category)
            assertEquals(UpdateOption.REINSTALL, session.getUpdateOption());
            List<ScriptDescriptor> listed = scripts.listScripts(phone);
            assertEquals(3, listed.size());
            assertEquals(301, listed.get(2).getIdentity().getScriptId());
            List<ScriptDescriptor> updates =
                    scripts.listUpdates(new UpdateQuery(0, 10, new UpdateFilter("P2", null, null, null)));
            assertEquals(201, updates.get(0).getIdentity().getScriptId());
            assertEquals(1, updates.size());

            // A script's synch (its sub-script, file and icon) and a local service's composition come from the
            // server; the icon store's and the formula store's hidden statements stop them.
            for (ScriptDescriptor script : Arrays.asList(session.getUpdate(), listed.get(2))) {
                ScriptDownloadException stop = assertThrows(ScriptDownloadException.class,
                        () -> scripts.downloadScript(script, new NullProgressMonitor()));
                assertInstanceOf(SQLException.class, stop.getCause());
            }
        } finally {
            System.clearProperty(ServiceClientSettings.SERVER_URL);
            LocalDb.shutdown();
        }
    }
}
