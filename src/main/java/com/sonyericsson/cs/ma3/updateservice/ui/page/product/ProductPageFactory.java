/*
 * Supplies a new ProductSelectionPage on each get() call, built from the presenter's product
 * catalog and the presenter itself.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product;

import com.sonyericsson.cs.ma3.updateservice.ui.page.PageSupplier;

class ProductPageFactory implements PageSupplier<ProductSelectionPage> {
    final ProductPresenter presenter;

    ProductPageFactory(final ProductPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ProductSelectionPage get() {
        return new ProductSelectionPage(presenter.productRepository, presenter);
    }
}
