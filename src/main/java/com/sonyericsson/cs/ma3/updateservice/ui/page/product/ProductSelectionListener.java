/*
 * Filters the product table when a watched property changes with a non-null old value. It reads
 * the selected form factor, records it in the selection state and looks up that form factor's
 * products. If there is no list for it, the catalog's full product list is used. The market combo
 * is then reset to its prompt, the table selection cleared and the new list loaded.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product;

import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.table.ProductTableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

class ProductSelectionListener implements PropertyChangeListener {
    final ProductSelectionPage productPage;

    ProductSelectionListener(final ProductSelectionPage productPage) {
        this.productPage = productPage;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // Changes whose old value is null are ignored.
        if (evt.getOldValue() != null) {
            FormFactor formFactor = ProductSelectionPage.getSelector(productPage).getSelectedFormFactor();
            // A null form factor is not recorded, but it is still used as the lookup key below.
            if (formFactor != null) {
                ProductSelectionPage.getSelectionState(productPage).setDomainProduct(formFactor);
            }
                ProductSelectionPage.setCurrentProducts(productPage, (List) ProductSelectionPage.getProductsByFormFactor(productPage).get(formFactor));
                // A missing entry falls back to every product in the catalog.
                if (ProductSelectionPage.getCurrentProducts(productPage) == null) {
                    ProductSelectionPage.setCurrentProducts(productPage, ProductSelectionPage.getCatalog(productPage).getProducts());
                }
                ProductTableModel model = (ProductTableModel) ProductSelectionPage.getProductTable(productPage).getBackingModel();
                ProductSelectionPage.getMarketCombo(productPage).selectFirst();
                // The selection is cleared before the rows are replaced, so it cannot point at a
                // row from the old list.
                ProductSelectionPage.getProductTable(productPage).clearSelection();
                model.setProducts(ProductSelectionPage.getCurrentProducts(productPage));
        }
    }
}
