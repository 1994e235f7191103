/*
 * Pairs a product list with an icon list. The lists are kept exactly as passed and returned by the
 * getters, so changes made through any reference show everywhere, and nulls are accepted.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import java.util.List;

/**
 * All products on the storage server, with their icons.
 */
public class ProductInfoList implements Binarifiable {
    private static final long serialVersionUID = 1L;

    private final List<ProductInfo> aList;
    private final List<IconInfo> aIconInfoList;

    public ProductInfoList(final List<ProductInfo> pList, final List<IconInfo> pIconInfoList) {
        aList = pList;
        aIconInfoList = pIconInfoList;
    }

    public List<ProductInfo> getList() {
        return aList;
    }

    public List<IconInfo> getIconInfoList() {
        return aIconInfoList;
    }
}
