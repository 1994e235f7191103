/*
 * Runs the product-selection step of the update flow. showStep clears the flow's earlier service
 * and storage choices, builds a ProductSelectionPage through PageBuilder, preselects the product
 * name saved in the PreferenceStore, shows the page and returns what nextStep yields. The page's
 * listeners call back with ProductListing values. callback saves the current selection; on Next it
 * stores the product in the flow, logs it and goes to Connect, and on Back it logs usage and goes
 * to Welcome. The static pageVisits counter is shared with ModelComboBox and ProductKeyListener.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.product;

import com.google.inject.Inject;
import com.sonyericsson.cs.generic.annotation.Managed;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.domain.usage.UsageLogger;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.preferences.PreferenceStore;
import com.sonyericsson.cs.ma3.updateservice.model.ModelBinding;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.model.ProductListing;
import com.sonyericsson.cs.ma3.updateservice.model.ProductCatalog;
import com.sonyericsson.cs.ma3.updateservice.model.ServiceSettings;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.ui.page.BasePresenter;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageBuilder;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageFlags;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PagePresenter;

import java.io.IOException;

@Managed
public class ProductPresenter extends BasePresenter implements PagePresenter, ModelBinding<ProductListing> {

    private static final LoggerInterface logger = LoggingHandler.createLogger();
    private final UpdateFlow flow;
    private final PreferenceStore selectionStore;
    private final UsageLogger usageLogger;
    /**
     * Package-visible so ProductPageFactory can pass the catalog to each new page.
     */
    final ProductCatalog productRepository;
    /**
     * Assigned in showStep and read by callback, so callback relies on showStep having run first.
     */
    private ProductSelectionPage productPage;
    /**
     * Read by ModelComboBox and ProductKeyListener; showStep raises it by one only while
     * PageFlags.flag is set.
     */
    public static int pageVisits;
    /**
     * Log message prefixes and usage-log keys, read by fixed index.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {"", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    // XOR-decodes a string with a mask that cycles over five values
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 56;
                    break;
                case 3:
                    mask = 23;
                    break;
                default:
                    mask = 73;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Built by Guice injection with the catalog, flow, preference store and usage logger.
     */
    @Inject
    ProductPresenter(final ProductCatalog productRepository, final UpdateFlow flow,
            final PreferenceStore selectionStore, final UsageLogger usageLogger) {
        this.productRepository = productRepository;
        this.flow = flow;
        this.selectionStore = selectionStore;
        this.usageLogger = usageLogger;

    }

    @Override
    public ItemType showStep(final PageHost page) {
        // The counter is copied on entry, so any increment below starts from its value when the
        // step began, e.g. 3 becomes 4.
        int pageVisits2 = pageVisits;
        // Resetting these makes each visit start without the service and storage choices left from
        // an earlier pass.
        flow.setSelectedService(null);
        flow.setUserConfirmedStorage(null);
        productPage = createProductPage();
        // A stored value equal to the setting's own key leaves the page without a preselection;
        // any other name is passed to selectByName.
        String name = selectionStore.get(ServiceSettings.SELECTED_PRODUCT);
        if (!name.equals(ServiceSettings.SELECTED_PRODUCT.getKey())) {
            productPage.selectByName(name);
        }
        page.showPage(productPage, true);
        // The value from nextStep is what the host receives as the next item.
        ItemType res = nextStep();
        if (PageFlags.flag) {
            pageVisits2++;
            pageVisits = pageVisits2;
        }
        return res;
    }

    @Override
    public void callback(final ProductListing param) {
        // Saving happens before the branch, so both Next and Back persist the current choice; a
        // null selection is not saved.
        Product selectedProduct = productPage.getSelectedProduct();
        if (selectedProduct != null) {
            saveSelectedProduct(selectedProduct);
        }
        if (param == ProductListing.Next) {
            // The Next path calls getProductName on the selection, so it needs a non-null product.
            flow.setProduct(selectedProduct);
            logger.info(STRINGS[1] + selectedProduct);
            usageLogger.logUsage(STRINGS[2], selectedProduct.getProductName());
            goTo(ItemType.Connect);
            if (pageVisits == 0) {
                return;
            }
        }
        usageLogger.logUsage(STRINGS[3]);
        goTo(ItemType.Welcome);
    }

    /**
     * Each call builds a fresh page through a factory bound to this presenter.
     */
    ProductSelectionPage createProductPage() {
        return new PageBuilder<ProductSelectionPage>().build(new ProductPageFactory(this));
    }

    private void saveSelectedProduct(Product selectedProduct) {
        // The name is written and flushed at once; a flush IOException is logged at debug level
        // and dropped, so the choice may not be persisted.
        selectionStore.put(ServiceSettings.SELECTED_PRODUCT, selectedProduct.getProductName());
        try {
            selectionStore.flush();
        } catch (IOException e) {
            logger.debug(STRINGS[0] + e.getMessage());
        }
    }

}
