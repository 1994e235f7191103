/*
 * Presents a flat product list as a six-column grid filled row by row, so a product's list index
 * equals row*6+col. The row count rounds up, and cells past the end of the list yield null.
 * findCell scans that grid to map a product back to its position, and setProducts swaps the list
 * and notifies table listeners so the view redraws.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product.table;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ProductTableModel extends AbstractTableModel {
    
    public static final int CELL_HEIGHT = 160;
    
    private static final long serialVersionUID = 1L;

    private List<Product> products;

    public static int layoutFlag = 0;
    
    /**
     * Create a new model.
     */
    public ProductTableModel(List<Product> products) {
        this.products = products;
    }

    @Override
    public int getColumnCount() {
        return 6;
    }

    @Override
    public int getRowCount() {
        // With 13 products, 13/6.0 is about 2.17, rounded up to 3 rows, and the last row holds one
        // product.
        return (int) Math.ceil(products.size()/6.0);
    }
    
    public void setProducts(List<Product> products) {
        this.products = products;
        fireTableDataChanged();
    }

    @Override
    public Object getValueAt(int row, int col) {
        // Row 2, column 3 maps to index 15.
        int index = row*6 + col;
        if (index>=products.size()) {
            return null;
        } else {
            return products.get(index);
        }
    }

    /**
     * Returns the {@link Product} class as the class for all cells.
     * @see AbstractTableModel#getColumnClass(int)
     */
    @Override
    public Class<?> getColumnClass(int column) {
        return Product.class;
    }

    CellPosition findCell(Product product) {
        int rowCount = getRowCount();
        int colCount = getColumnCount();
        
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < colCount; col++) {
                Object obj = getValueAt(row, col);

                if (obj instanceof Product){
                    Product p = (Product)obj;
                    if (p.equals(product)) {
                        return new CellPosition(row, col);
                    } else {
                        continue;
                    }
                }
                
                // The search stops at the first cell holding no product, such as the first cell
                // past the end of the list.
                return null;
            }

        }

        return null;
    }
}
