/*
 * Runs DownloadManager against a LocalServer that serves files from a temporary folder, and checks
 * three outcomes. Two parallel downloads are written into the DbConnection blob folder with
 * progress and one store call each. A download whose content the server lacks fails with
 * DownloadException and leaves no blob. A download under a cancelled monitor fails with
 * UserCanceledException. A DownloadTask groups downloads, and its awaitCompletion waits for them
 * and throws on failure. A second test feeds ProgressTimerTask a steady series of samples and
 * checks its time-left estimate.
 */
package com.sonyericsson.cs.ma.download.manager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.generic.filedownload.FileDownload;
import com.sonyericsson.cs.generic.filedownload.FileDownloadPart;
import com.sonyericsson.cs.generic.filedownload.FileDownloader;
import com.sonyericsson.cs.generic.progress.NullProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.download.progress.ProgressListener;
import com.sonyericsson.cs.ma.download.progress.ProgressTimerTask;
import com.sonyericsson.cs.ma.fc.domain.content.ContentId;
import com.sonyericsson.cs.ma.fc.localdb.extension.ExtensionStore;
import com.sonyericsson.cs.ma.fc.localdb.internal.sql.DbConnection;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.stubs.server.LocalServer;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DownloadManagerTest {

    /**
     * The CRC32 of the expected bytes is given both to the whole download and to its single part,
     * and the part URL is the server's content path plus the id.
     */
    private static FileDownload part(LocalServer server, long id, byte[] content) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(content);
        FileDownload download = new FileDownload(String.valueOf(id), crc.getValue());
        download.addPart(new FileDownloadPart(new URL(server.getUrl() + "content/" + id), content.length, crc.getValue()));
        return download;
    }

    private static DataFile file(long id) {
        // The id fills several fields, and the blob for file n is then read back under ContentId
        // n; the other fields stay null or zero.
        return new DataFile(id, id, "f" + id, null, null, null, null, null, id, null, 0L, 0L, 0L);
    }

    /** DOWNLOAD: files come from the server in parallel into the blob folder with progress; a failed and a cancelled download end in their errors. */
    @Test
    void downloadsAndEndsFailuresInTheirError(@TempDir Path dir) throws Exception {
        // 300000 and 200000 bytes, so the shared task below expects 500000 in total.
        byte[] first = new byte[300000];
        byte[] second = new byte[200000];
        first[7] = 1;
        second[9] = 2;
        Path content = Files.createDirectories(dir.resolve("server/content"));
        Files.write(content.resolve("1"), first);
        Files.write(content.resolve("2"), second);
        // Content 4 is the same as content 2, so the cancelled download fails from cancellation
        // and not from missing content; no content 3 is written at all.
        Files.write(content.resolve("4"), second);
        List<DataFile> stored = Collections.synchronizedList(new ArrayList<DataFile>());
        // Any method called on this store records its first argument as a DataFile and returns
        // null, so the list size counts the stored downloads.
        ExtensionStore store = (ExtensionStore) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ExtensionStore.class}, (proxy, method, args) -> {
                    stored.add((DataFile) args[0]);
                    return null;
                });
        int[] worked = new int[1];
        NullProgressMonitor monitor = new NullProgressMonitor() {
            @Override
            public void worked(int amount) {
                worked[0] += amount;
            }
        };
        // The blob folder is the temporary folder itself; getFile and hasLocalFile look blobs up
        // by content id.
        DbConnection blobs = new DbConnection(dir.toFile());

        try (LocalServer server = new LocalServer(0, dir.resolve("server").toFile())) {
            DownloadManager manager = new DownloadManager(blobs, FileDownloader::new, store, null);
            // One task sized to both files' bytes is shared by both downloads, and awaitCompletion
            // returns only once both files can be read back.
            DownloadTask task = new DownloadTask(monitor, first.length + second.length);
            manager.startDownload(file(1), part(server, 1, first), task, true);
            manager.startDownload(file(2), part(server, 2, second), task, true);
            task.awaitCompletion();
            assertArrayEquals(first, Files.readAllBytes(blobs.getFile(new ContentId(1)).toPath()));
            assertArrayEquals(second, Files.readAllBytes(blobs.getFile(new ContentId(2)).toPath()));
            assertEquals(2, stored.size());
            assertTrue(worked[0] > 0);

            DownloadTask failing = new DownloadTask(monitor, 10);
            manager.startDownload(file(3), part(server, 3, new byte[10]), failing, true);
            assertThrows(DownloadException.class, failing::awaitCompletion);
            // The failed download leaves no blob behind.
            assertFalse(blobs.hasLocalFile(new ContentId(3)));

            // Cancelling the shared monitor before the start makes the next task end with
            // UserCanceledException, and no further store call happens.
            monitor.setCanceled(true);
            DownloadTask cancelled = new DownloadTask(monitor, second.length);
            manager.startDownload(file(4), part(server, 4, second), cancelled, true);
            assertThrows(UserCanceledException.class, cancelled::awaitCompletion);
            assertEquals(2, stored.size());
        }
    }

    /** DOWNLOAD: the time left is estimated from the rate of the progress samples once there are enough of them. */
    @Test
    void estimatesTheTimeLeft() {
        // Slot 0 is the worked amount the listener reports, and slot 1 receives the time left,
        // starting at -2 so a missing callback is visible.
        int[] progress = {0, -2};
        ProgressTimerTask timer = new ProgressTimerTask(new ProgressListener() {
            @Override
            public int getWorkedAmount() {
                return progress[0];
            }

            @Override
            public void onTimeLeft(int secondsRemaining) {
                progress[1] = secondsRemaining;
            }

            @Override
            public int getTotalSize() {
                return 1000;
            }
        }, 2, 4);
        // Five runs each add 10 of 1000, so 50 is worked and 950 left; at 10 per run that is 95
        // more runs, and the estimate of 95 seconds counts each run as one second.
        for (int second = 0; second < 5; second++) {
            progress[0] += 10;
            timer.run();
        }
        assertEquals(95, progress[1]);
    }
}
