/*
 * Tests the self-update path: fetching an application file bundle from the local server's shipped
 * data, and running an install script through UpdateRunner. The script test writes a real shell
 * script, so it needs /bin/sh.
 */
package com.sonyericsson.cs.ma3.core.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.communication.common.ServerCalls;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;
import com.sonyericsson.cs.ma3.core.update.remote.ApplicationFileBundle;
import com.sonyericsson.cs.ma3.core.update.remote.UpdateFetcher;
import com.sonyericsson.cs.ma3.core.update.script.UpdateRunner;
import com.sonyericsson.cs.ma3.core.update.script.UpdateSpec;
import com.sonyericsson.cs.stubs.server.LocalServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SelfUpdateTest {

    @Test
    void fetchesBundleFromServer(@TempDir Path data) throws Exception {
        List<DataApplicationFile> files = Collections.singletonList(new DataApplicationFile("app.jar", "lib", "2.0"));
        try (LocalServer server = ServerCalls.start(data)) {
            // The URL points at update/bundle.txt in the copied data, and the Version header and
            // the body are expected to come from that file.
            ApplicationFileBundle bundle = (ApplicationFileBundle) UpdateFetcher.fetchBundle(
                    server.getUrl() + "update/bundle.txt", files);
            assertEquals("2.0", bundle.getHeader().get("Version"));
            assertEquals("update.zip\n", new String(bundle.getBody(), StandardCharsets.UTF_8));
            // The bundle keeps the same list instance rather than a copy.
            assertSame(files, bundle.getFiles());
        }
    }

    @Test
    void runsInstallScript(@TempDir Path dir) throws Exception {
        Path marker = dir.resolve("installed");
        Path script = dir.resolve("install.sh");
        // The marker path is single-quoted so that a temp folder whose path contains spaces still
        // works in the shell.
        Files.write(script, ("#!/bin/sh\ntouch '" + marker + "'\n").getBytes(StandardCharsets.UTF_8));
        script.toFile().setExecutable(true);
        AtomicBoolean launched = new AtomicBoolean();

        new UpdateRunner(new UpdateSpec("install.sh", false), dir.toString(), () -> launched.set(true)).applyUpdate();

        assertTrue(launched.get());
        // applyUpdate may return before the script has finished, so the marker is polled up to 100
        // times at 50 ms, about 5 seconds.
        for (int i = 0; i < 100 && !Files.exists(marker); i++) {
            Thread.sleep(50);
        }
        assertTrue(Files.exists(marker));
    }
}
