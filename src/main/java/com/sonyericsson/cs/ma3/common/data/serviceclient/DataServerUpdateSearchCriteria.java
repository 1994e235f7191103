/*
 * Carries a search for update scripts: the start and end positions of the wanted window, plus
 * product, market, language and revision.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A search for update scripts: a range of positions and the product, market, language and revision.
 */
public class DataServerUpdateSearchCriteria implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * No relation between start and end is checked here; the values are stored as given.
     */
    public int aStart;
    public int aEnd;
    public String aProduct;
    public String aMarket;
    public String aLanguage;
    public String aRevision;

    public DataServerUpdateSearchCriteria(final int start, final int end, final String product,
        final String market, final String language, final String revision) {
        aStart = start;
        aEnd = end;
        aProduct = product;
        aMarket = market;
        aLanguage = language;
        aRevision = revision;
    }
}
