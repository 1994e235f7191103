/*
 * Holds an immutable row and column of the product table; it does not override equals, so two
 * instances compare only by identity.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product.table;

/**
 * A cell of the product table.
 */
class CellPosition {

    private final int row;

    private final int column;

    CellPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }

    int getRow() {
        return row;
    }

    int getColumn() {
        return column;
    }
}
