package com.sonyericsson.cs.ma.download.handler;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.generic.progress.NullProgressMonitor;
import com.sonyericsson.cs.ma.status.StatusException;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ServiceClientSettings;
import com.sonyericsson.cs.stubs.server.LocalServer;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProductSyncTest {

    /**
     * SYNC-PRODUCTS: the synchronizer, as the download module puts it together over the update server, asks the
     * local server for the catalogue and ends in its error (the stand-in keeps no catalogue, and the product store's
     * statements are hidden), with its progress done.
     */
    @Test
    void synchronizesTheCatalogueFromTheServer(@TempDir Path data) throws Exception {
        boolean[] done = new boolean[1];
        NullProgressMonitor monitor = new NullProgressMonitor() {
            @Override
            public void done() {
                done[0] = true;
            }
        };
        try (LocalServer server = new LocalServer(0, data.toFile())) {
            System.setProperty(ServiceClientSettings.SERVER_URL, server.getUrl());
            assertThrows(StatusException.class, () -> new ProductSynchronizer(new ServerSynchSource()).synchronize(monitor));
            assertTrue(done[0]);
        } finally {
            System.clearProperty(ServiceClientSettings.SERVER_URL);
        }
    }
}
