/*
 * Answers service requests locally by dispatching on each request's type. Script requests get an
 * empty script array. Icon, product and synch-list requests are served from two lists fetched over
 * URLs built by the UrlProvider. Each list is fetched on first need and kept in a field once the
 * fetch succeeds, so later requests reuse it. Any fetch failure is turned into a ServiceException
 * with code -1.
 */
package com.sonyericsson.cs.ma.download.handler;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.download.manager.DownloadException;
import com.sonyericsson.cs.ma.download.request.GetScriptTask;
import com.sonyericsson.cs.ma.download.request.IconRequest;
import com.sonyericsson.cs.ma.download.request.ProductSynchListRequest;
import com.sonyericsson.cs.ma3.base.error.ServiceException;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.FetchTask;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetIconResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductSynchListResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptResponse;
import com.sonyericsson.cs.ma3.common.data.locator.IconInfo;
import com.sonyericsson.cs.ma3.common.data.locator.ProductInfoList;
import com.sonyericsson.cs.ma3.common.data.locator.ProductSynchInfo;
import com.sonyericsson.cs.ma3.common.data.locator.ProductSynchInfoList;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.UrlProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.request.ServiceRequest;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles requests for synch and products related to it.
 * <p>
 * Script requests are answered with an empty script list.
 */
public class SynchRequestHandler implements RequestProcessor {
    private static final LoggerInterface log = LoggingHandler.createLogger();

    /**
     * Cached synch list; it stays null until getProductSynchs succeeds, and handleSynchListRequest
     * relies on it being filled by that call.
     */
    private ProductSynchInfoList synchInfoList;
    /**
     * Cached product list filled by loadProducts; findIconInfo also searches its icon list, so
     * icon requests can trigger the product fetch.
     */
    private ProductInfoList productInfoList;

    private final UrlProvider urlProvider;

    /**
     * Passed both to the UrlProvider when building URLs and to each FetchTask for turning
     * responses into objects.
     */
    private final Objectifier responseObjectifier;

    /**
     * Creates new request handler for handling synch and product requests.
     * 
     * @param urlProvider
     *            connecting to services.
     * @param responseObjectifier
     *            to use.
     */
    public SynchRequestHandler(final UrlProvider urlProvider,
            final Objectifier responseObjectifier) {
        this.urlProvider = urlProvider;
        this.responseObjectifier = responseObjectifier;
    }

    /**
     * @return url of the product synch list.
     */
    String getSynchUrl() {
        return urlProvider.getProductSynchUrl(responseObjectifier);
    }

    /**
     * @return url of the product list.
     */
    private String getProductUrl() {
        return urlProvider.getProductUrl(responseObjectifier);
    }

    private ProductSynchInfoList fetchProductSynchList() throws Exception {
        // A malformed URL string throws here; getProductSynchs catches it along with fetch errors
        // and reports it as ServiceException.
        URL synchUrl = new URL(getSynchUrl());

        // The task is given the expected result class and is run by calling call() directly, not
        // by submitting it to an executor.
        FetchTask<ProductSynchInfoList> objectifier =
                new FetchTask<ProductSynchInfoList>(
                synchUrl, responseObjectifier, ProductSynchInfoList.class, true);

        log.debug("" + synchUrl + "");

        return objectifier.call();
    }

    private ProductInfoList fetchProductList() throws Exception {
        // Same pattern as fetchProductSynchList, but for the product list URL and ProductInfoList.
        URL productUrl = new URL(getProductUrl());

        FetchTask<ProductInfoList> objectifier =
                new FetchTask<ProductInfoList>(
                productUrl, responseObjectifier, ProductInfoList.class, true);

        log.debug("" + productUrl + "");

        return objectifier.call();
    }

    /**
     * Performs the given requests.
     * 
     * @param requests
     *            to be performed.
     * @param monitor
     *            for reporting progress.
     * @throws ServiceException
     *             when fetching data from the service fails.
     * @throws UserCanceledException
     *             if operation is canceled.
     */
    @Override
    public void processRequests(final ServiceRequest[] requests,
            final ProgressMonitor monitor) throws
            ServiceException, UserCanceledException {

        log.debug("");

        // Requests are handled strictly in array order. The first icon or product request pays for
        // the product fetch, and later ones reuse the cached list.
        for (ServiceRequest request : requests) {
            // The branches are checked top-down, so a request matching more than one type is
            // handled by the first matching branch.
            if (request instanceof GetScriptTask) {
                log.debug("" + request);
                // No script data is fetched; the response carries a zero-length array.
                request.setResponse(new GetScriptResponse(new DataScript[0]));
            } else if (request instanceof IconRequest) {
                handleIconRequest((IconRequest)request);
            } else if (request instanceof ProductRequest) {
                handleProductRequest((ProductRequest)request);
            } else if (request instanceof ProductSynchListRequest) {
                handleSynchListRequest((ProductSynchListRequest)request);
            } else {
                // An unknown request type ends the loop with an unchecked exception. Earlier
                // requests keep the responses already set, and the monitor stays advanced for
                // them.
                throw new RuntimeException(
                        ""
                                + request.getClass().getName());
            }

            // The monitor advances by one only after a request succeeds, so a caller sizing the
            // monitor should expect requests.length units.
            monitor.worked(1);
        }
    }

    /**
     * Handles synch list request.
     * 
     * @param synchListRequest
     *            request.
     */
    void handleSynchListRequest(final ProductSynchListRequest synchListRequest) throws ServiceException {
        boolean wasStopped = HandlerException.stopped;
        List<DataProductSynch> synchInfoArray = new ArrayList<DataProductSynch>();
        // Called only for its side effect of filling synchInfoList; the returned array is
        // discarded. If the fetch fails, the ServiceException propagates and no response is set.
        if (synchInfoList == null) {
            getProductSynchs();
        }

        // ProductSynchInfo elements are added to a DataProductSynch list, so ProductSynchInfo is
        // used here as a DataProductSynch.
        for (ProductSynchInfo info : synchInfoList.getList()) {
            synchInfoArray.add(info);
        }

        log.debug(""
                + synchInfoArray.size() + "");

        synchListRequest.setResponse(new GetProductSynchListResponse(
                synchInfoArray.toArray(new DataProductSynch[0])));

        // flips the shared state flag once the download counter is set
        if (DownloadException.stopped != 0) {
            HandlerException.stopped = !wasStopped;
        }
    }

    /**
     * Handles icon request.
     * 
     * @param iconRequest
     *            request.
     * @throws ServiceException
     *             when fetching icons fails.
     */
    void handleIconRequest(final IconRequest iconRequest) throws ServiceException {

        // When no icon matches, the response is built with a null icon instead of failing the
        // batch.
        DataIcon iconInfo = findIconInfo(iconRequest.getIconId());

        iconRequest.setResponse(new GetIconResponse(iconInfo));
    }

    /**
     * Handles product request.
     * 
     * @param productRequest
     *            request.
     * @throws ServiceException
     *             when loading products fails.
     */
    void handleProductRequest(final ProductRequest productRequest) throws ServiceException {
        // Each product request gets a fresh array built from the cached list; the fetch happens
        // only on the first call.
        DataProduct[] loadedProducts = loadProducts();

        log.debug(""
                + loadedProducts.length + "");

        productRequest.setResponse(new GetProductResponse(loadedProducts));

    }

    /** Finds the icon with the given id among the loaded products, or null. */
    private DataIcon findIconInfo(final long iconId) throws ServiceException {
        // Fills productInfoList as a side effect; a fetch failure propagates as ServiceException.
        if (productInfoList == null) {
            loadProducts();
        }

        // A linear scan returns the first icon whose id equals iconId. With duplicate ids, later
        // entries are never returned.
        for (IconInfo iconInfo : productInfoList.getIconInfoList()) {
            if (iconId == iconInfo.getIcon().aIconId) {
                return iconInfo.getIcon();
            }
        }

        log.info("" + iconId + "");

        return null;
    }

    /**
     * Returns product synch list.
     */
    @Override
    public DataProductSynch[] getProductSynchs() throws
            ServiceException {
        // If the fetch throws, the field stays null, so the next call tries the fetch again.
        if (synchInfoList == null) {
            try {
                synchInfoList = fetchProductSynchList();
            } catch (Exception e) {
                // Every failure, whether a malformed URL, a connection problem or a parse error,
                // is reported with code -1 and the message of the caught exception.
                throw new ServiceException(""
                        + e.getMessage(), -1);
            }
        }

        // toArray with an exactly sized array returns a new array on each call. Callers can change
        // that array without touching the cached list, though its elements are shared.
        return synchInfoList.getList().toArray(
                new DataProductSynch[synchInfoList.getList().size()]);
    }

    /**
     * Returns product list.
     *
     * @throws ServiceException
     *             if loading or fetching data fails.
     */
    DataProduct[] loadProducts() throws ServiceException {
        // Same lazy fetch-and-cache rule as getProductSynchs; a failed fetch leaves the field null
        // for a retry.
        if (productInfoList == null) {
            try {
                productInfoList = fetchProductList();
            } catch (Exception e) {
                throw new ServiceException(
                        ""
                                + e.getMessage(), -1);
            }
        }

        return productInfoList.getList().toArray(new DataProduct[productInfoList.getList().size()]);
    }
}
