package com.sonyericsson.cs.ma.fc.domain.product;

/**
 * A name that a product is sold under.
 */
public class MarketName {

    private final String name;

    public MarketName(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof MarketName && String.valueOf(name).equals(String.valueOf(((MarketName) other).name));
    }

    @Override
    public int hashCode() {
        return String.valueOf(name).hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
