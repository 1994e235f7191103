/*
 * Single entry point to the service client library. It initializes the client with lifecycle and
 * startup progress reporting, prepares a CoreContext from a file downloader factory, starts
 * sessions that hand out an AdapterFactory, checks proxy access to a server, and shuts down. It
 * also creates the status provider, data provider and settings store, and it keeps client event
 * sources that clearListeners removes all at once.
 */
package com.sonyericsson.cs.ma.fc.core.service;

import com.sonyericsson.cs.generic.filedownload.FileDownloaderFactory;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.common.exception.ServiceAdapterException;
import com.sonyericsson.cs.ma.fc.core.client.ClientAdapter;
import com.sonyericsson.cs.ma.fc.core.context.ConnectionInfo;
import com.sonyericsson.cs.ma.fc.core.context.CoreContext;
import com.sonyericsson.cs.ma.fc.core.server.ServerInfo;
import com.sonyericsson.cs.ma.fc.core.session.AdapterFactory;
import com.sonyericsson.cs.ma.fc.core.session.DataProvider;
import com.sonyericsson.cs.ma.fc.core.session.LifecycleListener;
import com.sonyericsson.cs.ma.fc.domain.events.ClientEventSource;
import com.sonyericsson.cs.network.proxy.ProxyListener;

/**
 * The main interface to the service client library.
 */
public interface ServiceClientAdapter {

    ClientAdapter createClientAdapter();

    AdapterFactory startSession();

    void initialize(LifecycleListener listener, ProgressMonitor monitor, StartupProgress progress);

    /**
     * A failure to prepare is reported as a ServiceAdapterException.
     */
    CoreContext prepare(FileDownloaderFactory factory, ProgressMonitor monitor) throws ServiceAdapterException;

    boolean checkProxy(ServerInfo server, ProxyListener listener, boolean exclusive);

    void shutdown(boolean activeSession);

    StatusProvider createHandler();

    DataProvider createDataProvider();

    ConnectionInfo getHandler();

    SettingsStore createStore();

    void addListener(ClientEventSource source);

    void clearListeners();
}
