package com.sonyericsson.cs.ma.fc.core.adapter.cache;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.core.adapter.filelist.state.ArchiveWriter;
import com.sonyericsson.cs.ma.fc.core.adapter.filelist.state.BackupRestorer;
import com.sonyericsson.cs.ma.fc.core.fetch.FetchResult;
import com.sonyericsson.cs.ma.fc.core.fetch.FileFetchAdapter;
import com.sonyericsson.cs.ma.fc.domain.usage.UsageLogger;
import com.sonyericsson.cs.ma.fc.localdb.DataStore;
import com.sonyericsson.cs.ma.fc.localdb.LocalDatabase;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma.fc.localdb.extension.ExtensionFactory;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Adapts list of service items to files stored in local database with loaded
 * blob data.
 */
public class BlobFileAdapter implements FileFetchAdapter {

    /** Counter raised by the file cache when counting is enabled. */
    public static int instanceCount;

    /** Encoded texts for the usage log. */
    private static final String[] MESSAGES = { decode(""), decode("") };

    /** Domain to use for gathering statistics. */
    private final UsageLogger domain;

    /**
     * Construct BLOB file adapter.
     *
     * @param domain
     *            domain service to use for gathering statistics
     */
    public BlobFileAdapter(UsageLogger domain) {
        this.domain = domain;
    }

    /**
     * Decode a text by XOR with a repeating five value mask.
     *
     * @param text
     *            the encoded text
     * @return the decoded, interned text
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 107;
                break;
            case 1:
                mask = 106;
                break;
            case 2:
                mask = 68;
                break;
            case 3:
                mask = 7;
                break;
            default:
                mask = 107;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public FetchResult sync(List<ServiceItem> itemList, File archiveDir, ProgressMonitor monitor) throws IOException,
        UserCanceledException {
        ExtensionFactory factory = ExtensionFactory.getInstance();
        DataStore localDatabase = LocalDatabase.getDataStore();
        domain.logUsage(MESSAGES[1], "" + itemList.size() + MESSAGES[0]);
        DataFileLoader fileListResolver = new DataFileLoader(factory, localDatabase);
        ArchiveWriter backup = new ArchiveWriter(fileListResolver);
        backup.write(itemList, archiveDir, monitor);
        return openResult(archiveDir);
    }

    @Override
    public FetchResult openResult(File archiveDir) throws IOException {
        LocalBlobRepository fileManager = LocalDatabase.getBlobRepository();
        BackupRestorer result = new BackupRestorer(archiveDir, fileManager);
        result.load();
        return new FileResult(this, result);
    }

    /**
     * Get the statistics domain of an adapter.
     *
     * @param adapter
     *            the adapter
     * @return the domain used for gathering statistics
     */
    static UsageLogger getDomain(BlobFileAdapter adapter) {
        return adapter.domain;
    }

}
