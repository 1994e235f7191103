package com.sonyericsson.cs.ma.download.handler;

import com.google.inject.Inject;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.download.internal.DownloadMessages;
import com.sonyericsson.cs.ma.download.sync.IconSynchronizer;
import com.sonyericsson.cs.ma.fc.localdb.ProductDatabase;
import com.sonyericsson.cs.ma.fc.localdb.IconSynchResult;
import com.sonyericsson.cs.ma.fc.localdb.LocalDbSynchWriter;
import com.sonyericsson.cs.ma.fc.localdb.ProductSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetProductKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.request.ServiceRequest;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The product synchronizer. Sends the synch request to the server, stores
 * it in the database and sends the product requests. Also removes
 * products that were not in the synch list.
 * 
 */
public class ProductSynchronizer implements com.sonyericsson.cs.ma.fc.core.script.ProductService {

    private static final LoggerInterface logger = LoggingHandler.createLogger();
    private final RequestProcessor source;
    
    @Inject
    ProductSynchronizer(final RequestProcessor source) {
        this.source = source;
    }
    /**
     * Initiates synchronization of product database.
     * @param progress The progress monitor.
     * @throws HandlerException If any part of the transaction fails.
     */
    public void synchronize(final ProgressMonitor progress) throws
            com.sonyericsson.cs.ma.status.StatusException {
        logger.info(strings[11]);
        progress.beginTask(DownloadMessages.SynchronizingProducts, -1, false);

        try {
            final DataProductSynch[] serverProducts = source.getProductSynchs();
            submitSynchs(source, serverProducts);
            removeMissingProducts(serverProducts);
            logger.debug(strings[10]);
        } catch (final Exception e) {
            if (e instanceof HandlerException) {
                throw (HandlerException)e;
            }
            final String message = getClass().getName();
            throw new HandlerException(
                    new Status(IStatus.ERROR, message, strings[6], e),
                    DownloadMessages.LocalDatabaseError);
        } finally {
            progress.done();
        }
    }

    /**
     * Stores the product synchs in the database.
     * Causes icon synch and product request.
     * @param dataProductSynchs The product synchs sent by the server.
     * @throws SQLException If database operation fails.
     * @throws CommunicationException If server communication fails.
     * @throws RequestException If request fails.
     * @throws DownloadManagerException If a download manager error occurs.
     * @throws HandlerException If a product synch cannot be converted.
     */
    void submitSynchs(final RequestProcessor source,
            final DataProductSynch[] dataProductSynchs) throws Exception {
        final Hashtable products = new Hashtable();
        for (final DataProductSynch serverProduct : dataProductSynchs) {
            if (serverProduct.aIconSynch instanceof DataIconSynchError) {
                logger.error(com.sonyericsson.cs.ma3.serviceclient.core.internal.ServiceClientErrorCodes.EC_A3_03B,
                        strings[3] + serverProduct.aId + strings[7] + serverProduct.aIconSynch);
                continue;
            }
            final IconSynchResult item = LocalDbSynchWriter.convertProduct(serverProduct);
            if (item == null || item.hasErrors()) {
                throw new HandlerException(
                        new Status(IStatus.ERROR, this.getClass().getName(), strings[6]),
                        strings[8]);
            }
            products.put(serverProduct.aId, item);
        }
        final List icons = IconSynchronizer.collectIconKeys(products);
        final ProductRequest productRequest = buildProductRequest(products);
        String monitorText = strings[5];
        final ServiceRequest[] requests = productRequest != null
                ? new ServiceRequest[icons.size() + 1] : new ServiceRequest[icons.size()];
        if (productRequest != null) {
            requests[requests.length - 1] = productRequest;

            monitorText += productRequest.getKeyCount();
        }
        for (int i = 0; i < icons.size(); i++) {
            requests[i] = (ServiceRequest) icons.get(i);
        }
        monitorText += strings[9] + icons.size() + strings[4];
        logger.info(monitorText);
        final ProgressMonitor progress = new com.sonyericsson.cs.generic.progress.NullProgressMonitor();
        source.processRequests(requests, progress);
        IconSynchronizer.storeIcons(icons);
        if (productRequest != null) {
            verifyProducts(productRequest.getProducts2());
        }
    }

    /**
     * Updates the database with the specified products. Despite the name,
     * this method will not verify that the products in the list were
     * processed correctly - it just stores them in the database.
     * @param products The products.
     * @throws SQLException If database operation fails. 
     */
    void verifyProducts(final DataProduct[] products) throws
            SQLException {
        for (final DataProduct product : products) {
            if (!ProductDatabase.hasProductRecord(product.aId,
                    product.aProductVersionNumber, product.aProductLastUpdated)) {
                final String productId = product.getName()
                        + strings[1] + product.aId + ""; // NOPMD
                if (ProductDatabase.hasProduct(product)) {
                    logger.debug(strings[0] + productId);
                } else {
                    logger.error(com.sonyericsson.cs.ma.download.internal.DownloadErrorCodes.EC_A6_004,
                            strings[2] + productId);
                }
            }
        }
    }

    /**
     * Constructs a product request. If there are no products to send, this
     * method returns null.
     * @param productTable The table of new products.
     * @return The request, or null. 
     */
    static private ProductRequest buildProductRequest(
            final Hashtable<Long, IconSynchResult> productTable) {
        final ArrayList products = new ArrayList();
        final Enumeration productEnumeration = productTable.elements();
        while (productEnumeration.hasMoreElements()) {
            final Object product = productEnumeration.nextElement();
            if (product instanceof ProductSynchResult) {
                final ProductSynchResult productData = (ProductSynchResult)product;
                if (productData.getChanged()) {
                    final DataProductSynch dataProductSynch = productData.getProduct();
                    products.add(new DataGetProductKey(dataProductSynch.aId,
                            dataProductSynch.aProductVersionNumber,
                            dataProductSynch.aProductLastUpdated,
                            dataProductSynch.aSecurePass));
                }
            }
        }
        if (products.isEmpty()) {
            return null;
        }
        final DataGetProductKey[] productKeys = new DataGetProductKey[products.size()];
        products.toArray(productKeys);
        return new ProductRequest(productKeys);
    }

    /**
     * Goes through the local table of products and removes any obsolete
     * products from the local database.
     * @param synchs The synchronization lists from the server.
     * @throws SQLException If database operation fails.
     */
    public void removeMissingProducts(
            final DataProductSynch[] synchs) throws SQLException,
            com.sonyericsson.cs.ma3.app.storage.StorageException {
        for (final DataProduct local : ProductDatabase.loadAllProducts()) {
            boolean found = false;
            for (final DataProductSynch remote : synchs) {
                if (local.aId == remote.aId
                        && local.aProductVersionNumber == remote.aProductVersionNumber
                        && local.aProductLastUpdated == remote.aProductLastUpdated) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                logger.trace(strings[12]
                        + local.aId + strings[14] + local.aProductVersionNumber
                        + strings[13] + local.aProductLastUpdated);
                ProductDatabase.deleteProduct(local);
            }
        }
    }

    /**
     * Decodes the obfuscated string table.
     */
    private static String[] decode(final String[] encoded) {
        final String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int mask;
                switch (i % 5) {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 127;
                        break;
                    case 2:
                        mask = 57;
                        break;
                    case 3:
                        mask = 51;
                        break;
                    default:
                        mask = 111;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    private static final String[] strings = decode(new String[] {
        /*0*/"",
        /*1*/"",
        /*2*/"",
        /*3*/"",
        /*4*/"",
        /*5*/"",
        /*6*/"",
        /*7*/"",
        /*8*/"",
        /*9*/"",
        /*10*/"",
        /*11*/"",
        /*12*/"",
        /*13*/"",
        /*14*/""
    });
}
