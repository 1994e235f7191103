/*
 * Specializes DataProductSynch without adding state. The constructor forwards the id, version
 * number, last update time, secure pass and icon synch result unchanged, so every value lives in
 * the superclass's public fields.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;

/**
 * The synchronization state of a product, as stored on the storage server.
 */
public class ProductSynchInfo extends DataProductSynch {
    private static final long serialVersionUID = 1L;

    public ProductSynchInfo(final long id, final long versionNumber, final long lastUpdated, final long securePass,
        final DataIconSynchResult iconSynch) {
        super(id, versionNumber, lastUpdated, securePass, iconSynch);
    }
}
