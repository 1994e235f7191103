package com.sonyericsson.cs.ma3.common.data.locator;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * This class holds all data associated with the structure "ProductInfo".
 * <p>
 */
@Deprecated
@XStreamAlias(value = "Product")
public class ProductInfo extends DataProduct implements Binarifiable {

    /**
     * The serialVersionUID */
    private static final long serialVersionUID = 1L;
}
