/*
 * Scrolls the table's enclosing viewport so one cell, with its spacing included, becomes visible,
 * as a Runnable that can be queued for later.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product.table;

import javax.swing.JTable;

/**
 * Scrolls a table to a cell.
 */
class ScrollToCellTask implements Runnable {

    private final JTable table;

    private final int row;

    private final int column;

    ScrollToCellTask(JTable table, int row, int column) {
        this.table = table;
        this.row = row;
        this.column = column;
    }

    @Override
    public void run() {
        table.scrollRectToVisible(table.getCellRect(row, column, true));
    }
}
