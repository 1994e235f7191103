/*
 * Lets the user pick one product in three linked ways: a table of products, a combo box of market
 * names, and a selector built from product sets. A shared ProductBinder holds the chosen product.
 * Table selection events and combo actions both write to the binder, and the binder's property
 * events come back to propertyChange, which keeps the combo, the table and its scroll position in
 * step. Listener classes in the package reach the page's private state through the static
 * accessors at the end of the class. The Next button starts disabled and is enabled by a
 * NextButtonUpdater bound to the table's row selection.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product;

import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.model.ModelBinding;
import com.sonyericsson.cs.ma3.updateservice.model.ProductCatalog;
import com.sonyericsson.cs.ma3.updateservice.model.ProductListing;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.FontFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.ImageLoader;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.UiColors;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ArrowType;
import com.sonyericsson.cs.ma3.updateservice.ui.components.DirectButton;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageFlags;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.a.ProductSelector;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.a.ProductSetFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.binder.ProductBinder;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.table.NextButtonUpdater;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.table.ProductTable;
import com.sonyericsson.cs.ma3.updateservice.ui.page.product.table.ProductTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

/**
 * One instance serves as the listener for table selection, binder property changes and combo
 * actions, so each handler must check the kind or source of its event.
 */
class ProductSelectionPage extends PageFlags implements ListSelectionListener, PropertyChangeListener,
        ActionListener {

    private static final long serialVersionUID = -9140546972271157441L;

    /**
     * Filled once in the static initializer and read by fixed index: the layout, the add
     * constraints, the exception text, the two binder property names, the button names, the header
     * image and the title.
     */
    private static final String[] STRINGS;

    // Decodes the XOR-masked string table.
    static {
        // Each character is XORed with the key character at its position modulo five, so the key
        // repeats every five characters; position 7, for example, uses key[2]. Results are
        // interned.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        char[] key = {61, 102, 7, 51, 3};
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
            }
            STRINGS[index] = new String(chars).intern();
        }
    }

    /**
     * The full catalog list, used for the product sets and the first grouping and table model.
     */
    private final List<Product> products;

    private final ProductTable productTable;

    private final ModelBinding<ProductListing> selectionModel;

    private final ModelComboBox marketCombo;

    private final ActionButton previousButton;

    private final ActionButton nextButton;

    private final ProductSelector selector;

    private final ProductCatalog catalog;

    private final ProductBinder selectionState;

    /**
     * Gets a key for every FormFactor value, even when that form factor has no products.
     */
    private final Map<FormFactor, List<Product>> productsByFormFactor = new HashMap<FormFactor, List<Product>>();

    /**
     * Starts as the full list; only setCurrentProducts replaces it afterwards.
     */
    private List<Product> currentProducts;

    /**
     * Creates a new instance.
     *
     * @param options the product catalog.
     * @param aSelectionModel the selection model
     */
    ProductSelectionPage(final ProductCatalog options, final ModelBinding<ProductListing> aSelectionModel) {
        // The static initializer has already run by this point, so the layout constraint is
        // available before the constructor body.
        super(new MigLayout(STRINGS[7]));

        // Checked only after super has built the layout; aSelectionModel is stored without a
        // check.
        if (options == null) {
            throw new IllegalArgumentException(STRINGS[6]);
        }
        this.selectionModel = aSelectionModel;
        this.catalog = options;
        this.selectionState = new ProductBinder();

        final JLabel typeFilteringLabel = new JLabel(USMessages.Product_Select_By_Type);
        DirectButton directButton = new DirectButton(USMessages.Product_Go_Directly_To, 140);

        add(typeFilteringLabel);
        JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
        separator.setFocusable(false);
        add(separator, STRINGS[11]);
        add(directButton, STRINGS[8]);
        // Called after the button is added to the page.
        directButton.initialize();

        products = this.catalog.getProducts();
        // The selector is built from sets made from the whole catalog, and the binder is its
        // shared state.
        Set productSetList = ProductSetFactory.createProductSets(products);
        selector = new ProductSelector(selectionState, productSetList);
        listenToSelector();
        // The page hears only these two binder properties, and propertyChange dispatches on the
        // same two names.
        selectionState.addListener(STRINGS[5], this);
        selectionState.addListener(STRINGS[4], this);
        add(selector);

        marketCombo = new ModelComboBox(this.catalog.getMarketNames());
        // Each combo action reaches actionPerformed, which treats index 0 as no market chosen.
        marketCombo.addActionListener(this);
        add(marketCombo, STRINGS[9]);

        currentProducts = products;
        // Grouping is done once here, on the full list, so later changes to currentProducts do not
        // regroup.
        groupByFormFactor(currentProducts);

        final ProductTableModel tm = new ProductTableModel(currentProducts);

        productTable = new ProductTable(tm);
        installKeyListener(tm);
        installMouseListener(tm);

        // Both the row and the column selection models feed valueChanged, because a product is
        // identified by a cell; a change to either one alone must resolve the cell again.
        ListSelectionModel rsm = productTable.getSelectionModel();
        rsm.addListSelectionListener(this);

        TableColumnModel tcm = productTable.getColumnModel();
        ListSelectionModel csm = tcm.getSelectionModel();
        csm.addListSelectionListener(this);

        final JScrollPane scroller = new JScrollPane(productTable);
        // The scroll pane's viewport is replaced with a new opaque one holding the table, so the
        // table area shows the background colour.
        final JViewport viewport = new JViewport();
        viewport.setView(productTable);
        viewport.setOpaque(true);
        viewport.setBackground(UiColors.BACKGROUND);

        scroller.setViewport(viewport);
        add(scroller, STRINGS[10]);

        this.previousButton = new ActionButton(USMessages.Button_Previous, ArrowType.BACK);
        this.previousButton.setName(STRINGS[3]);
        this.previousButton.addActionListener(new BackButtonListener(this));

        this.nextButton = new ActionButton(USMessages.Button_Next, ArrowType.FORWARD);
        this.nextButton.setName(STRINGS[2]);
        this.nextButton.addActionListener(new NextButtonListener(this));
        // Stays disabled until the updater sees a table selection.
        this.nextButton.setEnabled(false);

        NextButtonUpdater nextButtonUpdater = new NextButtonUpdater(productTable, nextButton);
        productTable.getSelectionModel().addListSelectionListener(nextButtonUpdater);

        typeFilteringLabel.setFont(FontFactory.getFont(12));
        directButton.setFont(FontFactory.getFont(12));
        typeFilteringLabel.setForeground(UiColors.LABEL_FOREGROUND);
        directButton.setForeground(UiColors.LABEL_FOREGROUND);

    }

    private void listenToSelector() {
        this.selector.addPropertyChangeListener(new ProductSelectionListener(this));
    }

    private void installKeyListener(final ProductTableModel tm) {
        productTable.addKeyListener(new ProductKeyListener(this, tm));
    }

    private void installMouseListener(final ProductTableModel tm) {
        productTable.addMouseListener(new ProductMouseListener(this, tm));
    }

    /**
     * Selects the product that goes by the given name.
     *
     * @param name The name of the requested product.
     */
    public void selectByName(final String name) {
        // The lookup runs on the calling thread and an unknown name is ignored; only the selection
        // itself is passed to the event thread through invokeLater.
        Product aProduct = this.catalog.findByName(name);
        if (aProduct == null) {
            return;
        }
        SwingUtilities.invokeLater(new SelectProductTask(this, aProduct));
    }

    /**
     * Scans the whole list once for each form factor and puts a fresh list per key, so a repeat
     * call replaces the earlier groups rather than adding to them.
     */
    private void groupByFormFactor(final List<Product> toGroup) {
        for (FormFactor eachFF : FormFactor.values()) {
            List<Product> products = new ArrayList<Product>();
            for (Product product : toGroup) {
                if (product.getFormFactor().equals(eachFF)) {
                    products.add(product);
                }
            }
            productsByFormFactor.put(eachFF, products);
        }
    }

    @Override
    public void configure(final PageHost host) {
        host.setHeader(ImageLoader.getImage(STRINGS[1]), USMessages.Product_SelectProduct,
                "", ItemType.Product);
        host.setNavigationButtons(this.previousButton, this.nextButton);
        // Gives the combo the keyboard focus when the page is configured.
        this.marketCombo.requestFocusInWindow();
    }

    /**
     * Gets the selected product.
     * @return the selected product
     */
    public Product getSelectedProduct() {
        return this.selectionState.getProduct();
    }

    @Override
    public String getTitle() {
        return STRINGS[0];
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Lays out and repaints once the page has a native peer, so it shows correctly when first
        // attached.
        validate();
        repaint();
    }

    @Override
    public void valueChanged(final ListSelectionEvent e) {
        // Both registered sources are ListSelectionModels. Events that are still adjusting are
        // skipped, so only the final selection of a drag is acted on; a cell without a Product
        // causes only a hover change.
        ListSelectionModel tableROM = (ListSelectionModel)e.getSource();
        if (!tableROM.getValueIsAdjusting()) {
            Product product = findTableProduct();
            if (product != null) {
                selectionState.setProduct(productTable, product);
            } else {
                selectionState.fireHoverChange(productTable);
            }
        }
    }

    /**
     * @return the product that is selected in the table
     */
    private Product findTableProduct() {
        // Either index is -1 when nothing is selected in that direction; a cell whose value is not
        // a Product also gives null.
        Product product = null;
        int rowSelected = this.productTable.getSelectedRow();
        int colSelected = this.productTable.getSelectedColumn();
        if ((rowSelected != -1) && (colSelected != -1)) {
            final ProductTableModel tableModel1 = (ProductTableModel)this.productTable.getModel();
            Object newSelectedObject = tableModel1.getValueAt(rowSelected, colSelected);

            if (newSelectedObject instanceof Product) {
                product = (Product) newSelectedObject;
            }
        }
        return product;
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // The new value is cast to Product for both property names.
        Product changedProduct = (Product)evt.getNewValue();
        String property = evt.getPropertyName();
        // The first property resets the combo to its no-choice entry and clears the table, so the
        // old selection is no longer shown.
        if (property.equals(STRINGS[5])) {
            this.marketCombo.setSelectedIndex(0);
            this.productTable.clearSelection();
        }
        if (property.equals(STRINGS[4])) {
            // A product chosen in the table moves the combo to that product's first market name,
            // which needs the list to hold at least one entry.
            if (evt.getSource() instanceof ProductTable) {
                List<MarketName> marketNames = changedProduct.getMarketNames();
                this.marketCombo.setSelectedItem(marketNames.get(0));
            }
            if (evt.getSource() instanceof ModelComboBox) {
                // When the event comes from the combo, the selection change, table scroll and
                // combo sync happen only if the product's form factor differs from the binder's
                // current one.
                FormFactor currentFF = this.selectionState.getDomainProduct();
                FormFactor newFF = changedProduct.getFormFactor();
                if (!newFF.equals(currentFF)) {
                    this.selectionState.fireSelectionChange(this);
                    this.productTable.scrollToProduct(changedProduct);
                    List<MarketName> marketNames = changedProduct.getMarketNames();
                    this.marketCombo.setSelectedItem(marketNames.get(0));
                }
            }
        }
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Only combo boxes are registered for actions on this page. Example: the user picks the
        // entry at index 3; the catalog finds its product; if that form factor differs from the
        // binder's, a selection change is fired first, then the product is set with the combo as
        // source.
        JComboBox bx = (JComboBox)e.getSource();
        if (bx.getSelectedIndex() != 0) {
            MarketName model = (MarketName)bx.getSelectedItem();
            Product product = this.catalog.findByMarketName(model);
            FormFactor currentFF = this.selectionState.getDomainProduct();
            FormFactor newFF = product.getFormFactor();
            if (!newFF.equals(currentFF)) {
                this.selectionState.fireSelectionChange(this.marketCombo);
            }
            this.selectionState.setProduct(marketCombo, product);
        }
    }

    // Accessors used by the listener classes of this page.

    static ModelBinding<ProductListing> getSelectionModel2(final ProductSelectionPage page) {
        // These static accessors take the page as an argument so the page's listener classes can
        // reach its private fields.
        return page.selectionModel;
    }

    static ProductSelector getSelector(final ProductSelectionPage page) {
        return page.selector;
    }

    static ProductBinder getSelectionState(final ProductSelectionPage page) {
        return page.selectionState;
    }

    static Map<FormFactor, List<Product>> getProductsByFormFactor(final ProductSelectionPage page) {
        return page.productsByFormFactor;
    }

    static void setCurrentProducts(final ProductSelectionPage page, final List<Product> products) {
        // Only the field is replaced; the table model built in the constructor is not rebuilt
        // here.
        page.currentProducts = products;
    }

    static List<Product> getCurrentProducts(final ProductSelectionPage page) {
        return page.currentProducts;
    }

    static ProductCatalog getCatalog(final ProductSelectionPage page) {
        return page.catalog;
    }

    static ProductTable getProductTable(final ProductSelectionPage page) {
        return page.productTable;
    }

    static ModelComboBox getMarketCombo(final ProductSelectionPage page) {
        return page.marketCombo;
    }

    static ActionButton getPreviousButton(final ProductSelectionPage page) {
        return page.previousButton;
    }

}
