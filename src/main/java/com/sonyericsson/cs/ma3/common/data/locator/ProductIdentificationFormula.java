/*
 * Declares a serializable type with no fields, so its instances carry no state beyond their class.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import java.io.Serializable;

/**
 * A formula that identifies a product from its identifiers. Only its XStream mapping is used here.
 */
public class ProductIdentificationFormula implements Serializable {
    private static final long serialVersionUID = 1L;
}
