package com.sonyericsson.cs.ma.download;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.download.request.SynchServiceClient;
import com.sonyericsson.cs.ma3.common.revision.VersionComparator;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOptionResolver;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ServiceClientSettings;
import com.sonyericsson.cs.stubs.server.LocalServer;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The script service as the download module puts it together (the module itself stops at the objectifiers'
 * hidden descriptor names), against the local server.
 */
class ScriptSyncTest {

    /** SYNC-SCRIPTS: the script service asks the server for a device's update session and finds none. */
    @Test
    void fetchesTheSessionFromTheServer(@TempDir Path data) throws Exception {
        try (LocalServer server = new LocalServer(0, data.toFile())) {
            System.setProperty(ServiceClientSettings.SERVER_URL, server.getUrl());
            DownloadScriptService scripts = new DownloadScriptService(
                    new SynchServiceClient(new UpdateOptionResolver(new VersionComparator())), null);
            assertNull(scripts.fetchScripts(Arrays.asList(new Identifier("imei", "1")), true));
        } finally {
            System.clearProperty(ServiceClientSettings.SERVER_URL);
        }
    }
}
