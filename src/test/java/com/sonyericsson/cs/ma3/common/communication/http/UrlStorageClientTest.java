/*
 * Checks UrlStorageClient reading stored objects both over HTTP from a LocalServer and straight
 * from a folder path. store writes files as gzip-compressed Java serialization, the form SERIAL
 * decodes. The server serves the same temp folder, so one set of files backs both clients.
 */
package com.sonyericsson.cs.ma3.common.communication.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.common.communication.GeneratedStorageCommunicationException;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.UpdateObjectifier;
import com.sonyericsson.cs.ma3.common.data.locator.ATCommand;
import com.sonyericsson.cs.ma3.common.data.locator.ATCommandSet;
import com.sonyericsson.cs.ma3.common.data.locator.ContentKey;
import com.sonyericsson.cs.ma3.common.data.locator.ResourceName;
import com.sonyericsson.cs.ma3.common.data.locator.ServiceSearchHistory;
import com.sonyericsson.cs.ma3.common.data.locator.ServiceSearchHistoryEntry;
import com.sonyericsson.cs.ma3.common.data.locator.ServiceSearchResult;
import com.sonyericsson.cs.stubs.server.LocalServer;

import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UrlStorageClientTest {

    /** Java deserialization: the update objectifier, as the serial one does once its descriptor name loads. */
    private static final Objectifier SERIAL = new UpdateObjectifier();

    /**
     * Creates the parent folders and then writes one object; closing the ObjectOutputStream also
     * closes the GZIPOutputStream, which writes the gzip trailer that reading needs.
     */
    private static void store(Path data, String path, Serializable object) throws Exception {
        Path file = data.resolve(path);
        Files.createDirectories(file.getParent());
        try (OutputStream out = Files.newOutputStream(file);
                ObjectOutputStream stream = new ObjectOutputStream(new GZIPOutputStream(out))) {
            stream.writeObject(object);
        }
    }

    @Test
    void fetchesFromServerAndFolder(@TempDir Path data) throws Exception {
        List<ServiceSearchHistoryEntry> entries = new ArrayList<ServiceSearchHistoryEntry>();
        // The timestamps are added out of order (10, 30, 20), so the lookups below cannot pass by
        // list position alone.
        for (long stamp : new long[] {10L, 30L, 20L}) {
            ServiceSearchHistoryEntry entry = new ServiceSearchHistoryEntry(new ServiceSearchResult(new ArrayList<>()));
            entry.setPublishedTimestamp(stamp);
            entries.add(entry);
        }
        store(data, "history/7/list", new ServiceSearchHistory(entries));
        store(data, "at/1/set", new ATCommandSet("set", Arrays.asList(new ATCommand("imei", "AT+CGSN"))));

        try (LocalServer server = new LocalServer(0, data.toFile())) {
            UrlStorageClient client = new UrlStorageClient(server.getUrl(), SERIAL);
            // The key type is given as HISTORY while the file sits under history/7/list; the test
            // expects the client to find the file from that key.
            ServiceSearchHistory history = client.getServiceSearchHistory(
                    new ResourceName(new ContentKey("HISTORY", 7, null), "list"));
            assertEquals(30L, history.getLatest().getPublishedTimestamp());
            // Older than 30 is strict: 30 itself is excluded, and the latest remaining entry is 20
            // rather than 10.
            assertEquals(20L, history.getLatestButOlderThan(30L).getPublishedTimestamp());
            // No file exists under at/2/set, so the fetch fails with
            // GeneratedStorageCommunicationException.
            assertThrows(GeneratedStorageCommunicationException.class,
                    () -> client.getAtCommandSet(new ResourceName(new ContentKey("at", 2, null), "set")));
        }
        // A folder path given in place of a URL reads at/1/set straight from disk, even after the
        // server is closed.
        UrlStorageClient local = new UrlStorageClient(data.toString(), SERIAL);
        ATCommandSet set = local.getAtCommandSet(new ResourceName(new ContentKey("at", 1, null), "set"));
        assertEquals("AT+CGSN", set.getCommands().get(0).getCommand());
    }
}
