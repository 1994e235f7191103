/*
 * Turns a double-click on a product table cell into ProductListing.Next on the page's selection
 * model. The row and column come from the click point, and the click only advances when that cell
 * holds a Product.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product;

import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.model.ProductListing;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.table.ProductTableModel;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ProductMouseListener extends MouseAdapter {

    final ProductSelectionPage productPage;
    private final ProductTableModel table;

    ProductMouseListener(final ProductSelectionPage productPage, final ProductTableModel table) {
        this.productPage = productPage;
        this.table = table;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {

        // Single clicks only select; the second click of a double-click is the one that advances.
        if (e.getClickCount() == 2) {
            int row = ProductSelectionPage.getProductTable(productPage).rowAtPoint(new Point(e.getX(), e.getY()));
            int col = ProductSelectionPage.getProductTable(productPage).columnAtPoint(new Point(e.getX(), e.getY()));
            if (table.getValueAt(row, col) instanceof Product) {
                ProductSelectionPage.getSelectionModel2(productPage).callback(ProductListing.Next);
            }
        }
    }

}
