package com.sonyericsson.cs.ma3.updateservice;

import com.google.inject.AbstractModule;
import com.sonyericsson.cs.ma.fc.core.adapter.clientevent.log.UsageEventLoggerUtil;
import com.sonyericsson.cs.ma.fc.core.adapter.product.ProductAdapter;
import com.sonyericsson.cs.ma.fc.domain.usage.UsageLogger;
import com.sonyericsson.cs.ma3.updateservice.model.ProductCatalog;

/**
 * Binds what the steps of the wizard are given from the adapter: the usage log and the products.
 */
public class UpdateServiceModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(UsageLogger.class).toInstance(new UsageEventLoggerUtil(UpdateServiceModule.class.getName()));
        bind(ProductCatalog.class).to(ProductAdapter.class);
    }
}
