/*
 * Package-private base that gives product domain items equality and display by name.
 */
package com.sonyericsson.cs.ma.fc.domain.product;

/**
 * A thing of the product domain known by its name: things of the same kind and name are equal.
 */
abstract class NamedItem {

    protected final String name;

    NamedItem(final String name) {
        this.name = name;
    }

    @Override
    public boolean equals(final Object other) {
        // The exact class is required, so a MarketName and a Product with the same name differ;
        // null names compare as "null".
        return other != null && other.getClass() == getClass()
                && String.valueOf(name).equals(String.valueOf(((NamedItem) other).name));
    }

    @Override
    public int hashCode() {
        // Hashes the same String.valueOf form that equals compares.
        return String.valueOf(name).hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
