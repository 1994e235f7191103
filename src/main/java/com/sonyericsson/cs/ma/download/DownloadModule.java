/*
 * Guice module that wires the download layer: it binds the blob repository and file downloader
 * factory it is given as fixed instances, and its provider methods supply the sync client, the
 * request processor and the two local stores. Guice runs configure while the injector is created,
 * and that fills the settings, objectifier and preferences fields the providers read later, so the
 * providers rely on that order. When the service is enabled and the flow flag in
 * DownloadInjectorHolder is zero, the providers return the server-backed clients; otherwise they
 * return SynchServiceClient and ServerSynchSource.
 */
package com.sonyericsson.cs.ma.download;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.sonyericsson.cs.core.settings.DefaultSettings;
import com.sonyericsson.cs.core.settings.Settings;
import com.sonyericsson.cs.generic.filedownload.FileDownloaderFactory;
import com.sonyericsson.cs.ma.download.request.DownloadSessionHandler;
import com.sonyericsson.cs.ma.download.request.SyncClient;
import com.sonyericsson.cs.ma.download.request.SynchServiceClient;
import com.sonyericsson.cs.ma.download.handler.RequestProcessor;
import com.sonyericsson.cs.ma.download.handler.ServerSynchSource;
import com.sonyericsson.cs.ma.download.handler.SynchRequestHandler;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma.fc.localdb.ContentCache;
import com.sonyericsson.cs.ma.fc.localdb.LocalDbStore;
import com.sonyericsson.cs.ma.fc.localdb.extension.ExtensionStore;
import com.sonyericsson.cs.ma.fc.localdb.extension.ExtensionStoreFactory;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.revision.RevisionComparator;
import com.sonyericsson.cs.ma3.common.revision.VersionComparator;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOptionResolver;
import com.sonyericsson.cs.ma3.common.ObjectifierType;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ServiceClient;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ServiceClientSettings;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;

class DownloadModule extends AbstractModule {

    /**
     * Source of the service settings; read only in configure.
     */
    private Settings settingsSource;
    /**
     * Decides in both providers whether a ServiceClient-based implementation is built at all.
     */
    private boolean serviceEnabled;
    private Objectifier objectifier;
    private IPreferencesService preferencesService;

    private final LocalBlobRepository localBlobRepository;
    private final FileDownloaderFactory fileDownloaderFactory;

    /**
     * Settings come from a new DefaultSettings; the two collaborators are stored unchanged for
     * binding in configure.
     */
    DownloadModule(final LocalBlobRepository localBlobRepository,
                   final FileDownloaderFactory fileDownloaderFactory)
     {
        this.localBlobRepository = localBlobRepository;
        this.fileDownloaderFactory = fileDownloaderFactory;
        this.settingsSource = new DefaultSettings();
    }

    @Override
    protected void configure() {
        // OBJECTIFIER_TYPE must hold the exact name of an ObjectifierType constant, because
        // valueOf throws on any other value and that aborts the creation of the injector.
        serviceEnabled = settingsSource.getBoolean(ServiceClientSettings.SERVICE_ENABLED);
        objectifier = ObjectifierType.valueOf(settingsSource.getString(ServiceClientSettings.OBJECTIFIER_TYPE))
                .getObjectifier();
        preferencesService = Platform.getPreferencesService();
        // Instance bindings, so every injection point receives these same two objects.
        bind(LocalBlobRepository.class).toInstance(localBlobRepository);
        bind(FileDownloaderFactory.class).toInstance(fileDownloaderFactory);
    }

    @Provides
    SyncClient createScriptResourceGetter() {
        // The providers have no scope, so each injection builds a new comparator, resolver and
        // client.
        RevisionComparator revisionConfiguration = new VersionComparator();
        UpdateOptionResolver updateOption =
            new UpdateOptionResolver(revisionConfiguration);
        SyncClient remoteService;
        if (serviceEnabled) {
            ServiceClient serviceClient = new ServiceClient(preferencesService);
            remoteService = new DownloadSessionHandler(serviceClient, objectifier, updateOption);
            // With a nonzero flag the handler built above is dropped and control falls through to
            // the fallback client.
            if (DownloadInjectorHolder.logicFrom == 0) {return remoteService;}
        }
        remoteService = new SynchServiceClient(updateOption);
        return remoteService;
    }

    @Provides
    RequestProcessor createProductGetter() {
        RequestProcessor productGetter;
        if (serviceEnabled) {
            ServiceClient serviceClient = new ServiceClient(preferencesService);
            productGetter = new SynchRequestHandler(serviceClient, objectifier);
            if (DownloadInjectorHolder.logicFrom == 0) {return productGetter;}
        }
        // Fallback when the service is disabled or the flag is nonzero.
        productGetter = new ServerSynchSource();
        return productGetter;
    }

    @Provides
    ExtensionStore getTessLocalDb() {
        // Returns whatever the factory holds; Guice adds no caching since the method is unscoped.
        return ExtensionStoreFactory.getInstance();
    }

    @Provides
    LocalDbStore getLegacyLocalDbFile() {
        // Same pattern for the store held by ContentCache.
        return ContentCache.getStore();
    }
}
