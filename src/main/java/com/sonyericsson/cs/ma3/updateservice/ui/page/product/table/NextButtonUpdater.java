/*
 * Enables the next button only while the selected table cell holds a Product, checking again on
 * every selection change.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product.table;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Enables the next button while a product is selected in the table.
 */
public class NextButtonUpdater implements ListSelectionListener {

    private final ProductTable table;

    private final JButton button;

    public NextButtonUpdater(ProductTable table, JButton button) {
        this.table = table;
        this.button = button;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        // Both indices are checked first because they are -1 when nothing is selected; a selected
        // cell holding no Product disables the button.
        button.setEnabled(row >= 0 && column >= 0 && table.getValueAt(row, column) instanceof Product);
    }
}
