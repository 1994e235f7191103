/*
 * Wraps selecting a given product in the page's table as a Runnable that a caller can queue or run
 * directly.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

class SelectProductTask implements Runnable {

    final ProductSelectionPage productPage;
    private final Product selectedproduct;

    SelectProductTask(final ProductSelectionPage productPage, final Product product) {
        this.productPage = productPage;
        selectedproduct = product;
    }

    @Override
    public void run() {
        ProductSelectionPage.getProductTable(productPage).selectProduct(selectedproduct);
    }

}
