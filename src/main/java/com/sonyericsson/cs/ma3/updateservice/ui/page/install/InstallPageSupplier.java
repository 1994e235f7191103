/*
 * Builds a new InstallPage for the stored product on each get call;
 * InstallPresenter.createInstallPage passes it to PageBuilder.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.install;

import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageSupplier;

class InstallPageSupplier implements PageSupplier<InstallPage> {

    private final InstallPresenter presenter;
    private final Product product;

    InstallPageSupplier(final InstallPresenter presenter, final Product product) {
        this.presenter = presenter;
        this.product = product;
    }

    @Override
    public InstallPage get() {
        return new InstallPage(this.product);
    }
}
