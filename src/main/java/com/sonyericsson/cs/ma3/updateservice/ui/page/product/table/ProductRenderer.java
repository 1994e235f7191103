/*
 * Renders a Product cell as a new ProductCard carrying the selection and focus flags.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product.table;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a product cell as its card; an empty cell stays blank.
 */
class ProductRenderer implements TableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        if (value instanceof Product) {
            return new ProductCard((Product) value, isSelected, hasFocus);
        }
        // Null and any non-product value get a blank label rather than their toString text.
        return new JLabel();
    }
}
