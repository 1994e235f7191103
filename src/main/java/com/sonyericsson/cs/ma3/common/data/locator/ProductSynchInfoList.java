/*
 * Wraps one list of product synch states; getList returns the very list given to the constructor,
 * with no copy and no null check.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import java.util.List;

/**
 * The synchronization states of all products on the storage server.
 */
public class ProductSynchInfoList implements Binarifiable {
    private static final long serialVersionUID = 1L;

    private final List<ProductSynchInfo> aList;

    public ProductSynchInfoList(final List<ProductSynchInfo> pList) {
        aList = pList;
    }

    public List<ProductSynchInfo> getList() {
        return aList;
    }
}
