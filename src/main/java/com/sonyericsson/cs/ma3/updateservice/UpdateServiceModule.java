/*
 * Guice module that supplies the wizard's shared objects: a usage logger fixed at configure time,
 * one prepared equipment context, and the product catalog taken from that context. The context is
 * built the first time something injects it. That injection blocks on the adapter's preparation
 * while the page host shows itself busy. The catalog provider then reads the registry of that same
 * context.
 */
package com.sonyericsson.cs.ma3.updateservice;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.sonyericsson.cs.generic.filedownload.FileDownloader;
import com.sonyericsson.cs.generic.progress.NullProgressMonitor;
import com.sonyericsson.cs.ma.common.exception.ServiceAdapterException;
import com.sonyericsson.cs.ma.fc.core.adapter.clientevent.log.UsageEventLoggerUtil;
import com.sonyericsson.cs.ma.fc.core.context.EquipmentContext;
import com.sonyericsson.cs.ma.fc.core.service.ServiceClientAdapter;
import com.sonyericsson.cs.ma.fc.domain.usage.UsageLogger;
import com.sonyericsson.cs.ma3.updateservice.model.ProductCatalog;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;

/**
 * Binds what the steps of the wizard are given from the adapter: the usage log, the prepared session with its
 * products, phones and procedures.
 */
public class UpdateServiceModule extends AbstractModule {

    @Override
    protected void configure() {
        // One logger instance, tagged with this module's class name, serves every injection point.
        bind(UsageLogger.class).toInstance(new UsageEventLoggerUtil(UpdateServiceModule.class.getName()));
    }

    /**
     * @return the session that the service client adapter prepares: local database, synchronized products, phones
     */
    @Provides
    @Singleton
    EquipmentContext equipmentContext(ServiceClientAdapter adapter, PageHost host) throws ServiceAdapterException {
        // The busy flag is set before the adapter's preparation, which may take long. The finally
        // block clears it whether prepare returns or throws.
        host.setBusy(true);
        try {
            // The downloader factory is passed as a constructor reference, and progress goes to a
            // monitor that ignores it. The result is cast, so an adapter that returns another kind
            // of session fails here with ClassCastException.
            return (EquipmentContext) adapter.prepare(FileDownloader::new, new NullProgressMonitor());
        } finally {
            host.setBusy(false);
        }
    }

    /**
     * Not a singleton, but every call reads the registry of the one singleton context, cast to the
     * catalog interface.
     */
    @Provides
    ProductCatalog productCatalog(EquipmentContext context) {
        return (ProductCatalog) context.getProductRegistry();
    }
}
