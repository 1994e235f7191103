/*
 * Forwards a Back button press to the page's selection model as ProductListing.Back through its
 * callback.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product;

import com.sonyericsson.cs.ma3.updateservice.model.ProductListing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackButtonListener implements ActionListener {

    final ProductSelectionPage productPage;

    BackButtonListener(final ProductSelectionPage productPage) {
        this.productPage = productPage;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        ProductSelectionPage.getSelectionModel2(productPage).callback(ProductListing.Back);
    }

}
