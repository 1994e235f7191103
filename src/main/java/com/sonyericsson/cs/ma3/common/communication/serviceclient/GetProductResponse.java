/*
 * Reply carrying the found products in an array set in the constructor.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;

/**
 * The asked products.
 */
public class GetProductResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    private final DataProduct[] aProducts;

    public GetProductResponse(final DataProduct[] products) {
        this.aProducts = products;
    }

    /**
     * Returns that array itself rather than a copy.
     */
    public DataProduct[] getProducts() {
        return aProducts;
    }
}
