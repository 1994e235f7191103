/*
 * Immutable set of strings that narrows an update search to a product, market, language and
 * revision; UpdateQuery carries it along with the result range.
 */
package com.sonyericsson.cs.ma.fc.core.script;

/**
 * The product, market, language and revision that updates are searched for.
 */
public class UpdateFilter {

    private final String product;
    private final String market;
    private final String language;
    private final String revision;

    public UpdateFilter(final String product, final String market, final String language, final String revision) {
        // The values are stored as given without checks, so any of them may be null.
        this.product = product;
        this.market = market;
        this.language = language;
        this.revision = revision;
    }

    public String getProduct() {
        return product;
    }

    public String getMarket() {
        return market;
    }

    public String getLanguage() {
        return language;
    }

    public String getRevision() {
        return revision;
    }
}
