/*
 * Reads the server's product catalogue through ServerSynchSource, then runs ProductSynchronizer
 * over the same kind of source and expects it to fail on the local database after LocalDb.init was
 * refused. A progress monitor records its done call, showing the synchronizer finishes its
 * progress even when it throws. The LocalServer, the SERVER_URL property and the database are set
 * up and reset around the test.
 */
package com.sonyericsson.cs.ma.download.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.generic.progress.NullProgressMonitor;
import com.sonyericsson.cs.ma.fc.localdb.DbSettings;
import com.sonyericsson.cs.ma.fc.localdb.LocalDb;
import com.sonyericsson.cs.ma.status.StatusException;
import com.sonyericsson.cs.ma3.common.communication.common.ServerCalls;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ServiceClientSettings;
import com.sonyericsson.cs.stubs.server.LocalServer;

import java.io.File;
import java.nio.file.Path;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProductSyncTest {

    /**
     * SYNC-PRODUCTS: the server's product catalogue, each product's version and its icon's, arrives through the
     * synchronizer's source; the synchronizer, as the download module puts it together over the update server, runs
     * up to the local database's hidden statements and ends in its error, with its progress done.
     */
    @Test
    void synchronizesTheCatalogueFromTheServer(@TempDir Path data) throws Exception {
        // A one-element array lets the anonymous monitor set the flag from its method, since a
        // plain local would have to stay effectively final.
        boolean[] done = new boolean[1];
        NullProgressMonitor monitor = new NullProgressMonitor() {
            @Override
            public void done() {
                done[0] = true;
            }
        };
        // Init is expected to refuse, so the synchronizer later runs with no successful init.
        assertThrows(IllegalArgumentException.class, () -> LocalDb.init(new DbSettings(data.toString() + File.separator,
                "db", 16), new byte[16], new NullProgressMonitor(), null));
        try (LocalServer server = ServerCalls.start(data.resolve("server"))) {
            System.setProperty(ServiceClientSettings.SERVER_URL, server.getUrl());
            // Reading the catalogue works after the failed init, so it needs only the server, not
            // the database.
            DataProductSynch[] catalogue = new ServerSynchSource().getProductSynchs();
            assertEquals(2, catalogue.length);
            assertEquals(2, catalogue[0].aProductVersionNumber);
            // The icon synch field is cast to DataIconSynch to reach its last-updated time.
            assertEquals(1690000000009L, ((DataIconSynch) catalogue[0].aIconSynch).aIconLastUpdated);

            StatusException stop = assertThrows(StatusException.class,
                    () -> new ProductSynchronizer(new ServerSynchSource()).synchronize(monitor));
            // The database failure is found through the status carried by the StatusException.
            assertInstanceOf(SQLException.class, stop.getStatus().getException());
            // done was called although synchronize threw.
            assertTrue(done[0]);
        } finally {
            System.clearProperty(ServiceClientSettings.SERVER_URL);
            LocalDb.shutdown();
        }
    }
}
