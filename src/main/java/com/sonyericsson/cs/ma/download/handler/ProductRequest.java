package com.sonyericsson.cs.ma.download.handler;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetProductKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.request.ServiceRequest;

/**
 * Request class for product requests.
 * 
 */
class ProductRequest extends ServiceRequest {

    private final ClientRequest request;
    private final DataGetProductKey[] keys;
    private DataProduct[] products;

    /**
     * Constructs a product request for the given product keys, which are
     * handled in a single product request instance. 
     * @param keys The keys of the products for which the full data is
     *   to be retrieved.
     */
    ProductRequest(final DataGetProductKey[] keys) {
        this.keys = keys;
        request = new GetProductRequest(keys);
    }

    public ClientRequest getRequest() {
        return request;
    }
    @Override
    public String handleResponse(final ServerResponse serverResponse) {
        if (serverResponse instanceof GetProductResponse) {
            final GetProductResponse response = (GetProductResponse)serverResponse;
            products = response.getProducts();
            return null;
        } else {
            return handleErrorResponse(serverResponse);
        }
    }
    /**
     * Returns the products retrieved by this request.
     * @return The products.
     */
    DataProduct[] getProducts2() {
        return products; // NOPMD
    }
    /**
     * Returns the number of keys in this request. Used for logging.
     * @return The key count.
     */
    int getKeyCount() {
        return keys.length;
    }

}
