/*
 * Named item for a sales name, equal by class and name through NamedItem.
 */
package com.sonyericsson.cs.ma.fc.domain.product;

/**
 * A name that a product is sold under.
 */
public class MarketName extends NamedItem {

    public MarketName(final String name) {
        super(name);
    }

    public String getName() {
        return name;
    }
}
