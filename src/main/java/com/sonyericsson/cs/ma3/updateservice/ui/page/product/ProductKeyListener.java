/*
 * Keyboard handling for the product table. Enter on a cell that holds a Product sends Next to the
 * page's selection model. Tab moves focus out of the table to the previous button, and Shift+Tab
 * moves it to the market combo box. Both keys are consumed so the table does not act on them
 * itself.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product;

import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.model.ProductListing;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.table.ProductTableModel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ProductKeyListener extends KeyAdapter {

    final ProductSelectionPage productPage;
    private final ProductTableModel table;

    ProductKeyListener(final ProductSelectionPage productPage, final ProductTableModel table) {
        this.productPage = productPage;
        this.table = table;
    }

    @Override
    public void keyPressed(final KeyEvent e) {
        int pageVisits = ProductPresenter.pageVisits;
        int keyCode = e.getKeyCode();
        if (keyCode == KeyEvent.VK_ENTER) {
            // Consuming Enter stops the table's own Enter binding from moving the selection to
            // another row.
            e.consume();
            int selectedColumn = ProductSelectionPage.getProductTable(productPage).getSelectedColumn();
            int row = ProductSelectionPage.getProductTable(productPage).getSelectedRow();
            Object productObject = table.getValueAt(row, selectedColumn);
            // Only a cell that holds a Product advances; any other value makes Enter do nothing.
            if (!(productObject instanceof Product)) {
                return;
            }
            ProductSelectionPage.getSelectionModel2(productPage).callback(ProductListing.Next);
            if (pageVisits == 0) {
                return;
            }
        }
        // Tab is consumed so focus leaves the table instead of moving between its cells.
        if (keyCode == KeyEvent.VK_TAB) {
            if (e.isShiftDown()) {
                ProductSelectionPage.getMarketCombo(productPage).requestFocusInWindow();
                if (pageVisits != 0) {
                    ProductSelectionPage.getPreviousButton(productPage).requestFocusInWindow();
                }
            } else {
                ProductSelectionPage.getPreviousButton(productPage).requestFocusInWindow();
            }
            e.consume();
        }
    }

    @Override
    public void keyReleased(final KeyEvent e) {
    }

}
