/*
 * Reply that holds DataProductSynch entries in an array given at construction.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;

/**
 * The synch state of all products.
 */
public class GetProductSynchListResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    private final DataProductSynch[] aSynchProducts;

    public GetProductSynchListResponse(final DataProductSynch[] synchProducts) {
        this.aSynchProducts = synchProducts;
    }

    /**
     * Returns that same array, so callers share it with this response.
     */
    public DataProductSynch[] getSynchProducts() {
        return aSynchProducts;
    }
}
