package com.sonyericsson.cs.ma3.updateservice.ui.page.product.table;

import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageFlags;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * Table showing the products of a {@link ProductTableModel}.
 */
public class ProductTable extends JTable {
    
    private static final long serialVersionUID = 1L;
    
    private final TableModel backingModel;
    
    /**
     * Create a new ProductTable based on the passed model.
     * Uses single selection and renders the products with a {@link ProductRenderer}.
     * @param model the model to wrap.
     */
    public ProductTable(TableModel model) {
        super(model);
        int i = ProductTableModel.layoutFlag;
        backingModel = model;
        
        super.setName(tableName);
        super.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        super.setCellSelectionEnabled(true);

        super.setRowHeight(ProductTableModel.CELL_HEIGHT);
        super.setDefaultRenderer(
                Product.class, 
                new ProductRenderer());
        super.setTableHeader(null);
        super.setOpaque(true);
        super.setColumnSelectionAllowed(true);
        super.setRowSelectionAllowed(true);
        if (PageFlags.flag) {
            ProductTableModel.layoutFlag = ++i;
        }
    }
    
    /**
     * If possible, scroll to show the cell containing the supplied product.
     * @param product the product to attempt to show.
     */
    public void scrollToProduct(Product product) {
        ProductTableModel model = (ProductTableModel) this.getModel();
        CellPosition cell = model.findCell(product);
        if (cell == null) {
            return;
        }
        final int row = cell.getRow();
        final int col = cell.getColumn();
        Runnable scroll = new ScrollToCellTask(this, row, col);
        SwingUtilities.invokeLater(scroll);
    }
    
    /**
     * Return the backing model of the table.
     * @return the backing-model.
     */
    /**
     * Selects the product's cell.
     *
     * @param product the product
     */
    public void selectProduct(Product product) {
        CellPosition cell = ((ProductTableModel) getModel()).findCell(product);
        if (cell != null) {
            changeSelection(cell.getRow(), cell.getColumn(), false, false);
        }
    }

    public TableModel getBackingModel() {
        return backingModel;
    }

    private static final String tableName = decode("");

    // Reverses the XOR masking of the string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
