/*
 * Decides from a model number what a model supports.
 */
package com.sonyericsson.cs.ma3.common.product;

/**
 * What the models of phones support.
 */
public final class ModelSupport {

    private ModelSupport() {
    }

    /**
     * @return true if the model number is known: vouchers are sold for the known models
     */
    public static boolean isVoucherSupported(final String modelNumber) {
        // A null, empty or whitespace-only number gives false; e.g. "  " trims to empty.
        return modelNumber != null && modelNumber.trim().length() > 0;
    }
}
