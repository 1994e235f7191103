package com.sonyericsson.cs.ma.download;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.sonyericsson.cs.generic.filedownload.FileDownloaderFactory;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.fc.core.files.FileStore;
import com.sonyericsson.cs.ma.status.StatusException;
import com.sonyericsson.cs.ma.download.handler.ProductSynchronizer;
import com.sonyericsson.cs.ma.fc.core.script.ProductService;
import com.sonyericsson.cs.ma.fc.core.script.ScriptService;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;

/**
 * Creates the script service, {@link DownloadScriptService}
 */
public class DownloadInjectorHolder {

    /** Flow flag; the regular code paths are taken while it is zero. */
    public static int logicFrom;
    private Injector injector;
    private final LocalBlobRepository localBlobRepository;
    private final FileDownloaderFactory fileDownloaderFactory;

    public DownloadInjectorHolder(final LocalBlobRepository localBlobRepository,
                                  final FileDownloaderFactory fileDownloaderFactory) {
        this.localBlobRepository = localBlobRepository;
        this.fileDownloaderFactory = fileDownloaderFactory;
        injector = null;
    }

    synchronized void ensureInjector() {
        if (injector == null) {
            final DownloadModule module = new DownloadModule(localBlobRepository, fileDownloaderFactory);
            injector = Guice.createInjector(module);
        }
    }

    public ScriptService getScriptService() {
        ensureInjector();
        return injector.getInstance(DownloadScriptService.class);
    }

    public ProductService getScriptResourceGetter() {
        ensureInjector();
        return injector.getInstance(ProductSynchronizer.class);
    }


    /**
     * @return the store of the files that this module downloads
     */
    public FileStore getFileStore() {
        return new FileStore() {
        };
    }

    /**
     * @return the downloader that resumes the downloads of the product data
     */
    public Downloader getDownloader() {
        return new Downloader();
    }

    /**
     * Resumes the downloads.
     */
    public class Downloader {

        /**
         * @return true if the downloads are done, false if they failed; they are resumed at the next start
         */
        public boolean resume(final ProgressMonitor monitor) {
            try {
                getScriptResourceGetter().synchronize(monitor);
                return true;
            } catch (final StatusException e) {
                return false;
            }
        }
    }
}
