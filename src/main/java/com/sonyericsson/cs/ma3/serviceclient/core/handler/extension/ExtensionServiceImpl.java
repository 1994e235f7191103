/*
 * Holds the extension factory, the local database and the usage event logger it is built with. The
 * constructor stores them without checking them, and it is the only member declared here.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handler.extension;

import com.sonyericsson.cs.ma.fc.domain.usage.UsageEventLogger;
import com.sonyericsson.cs.ma.fc.localdb.LocalDatabase;
import com.sonyericsson.cs.ma.fc.localdb.extension.ExtensionFactory;

/**
 * The extensions of the local database.
 */
public class ExtensionServiceImpl implements ExtensionService {

    private final ExtensionFactory factory;
    private final LocalDatabase database;
    private final UsageEventLogger logger;

    public ExtensionServiceImpl(final ExtensionFactory factory, final LocalDatabase database,
            final UsageEventLogger logger) {
        this.factory = factory;
        this.database = database;
        this.logger = logger;
    }
}
