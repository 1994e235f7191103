/*
 * Holds one term of a formula: its category names, a negation flag for each category, a priority
 * and a last update time.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A term of an identification formula: identifier categories, each possibly negated.
 */
public class DataProdIdentificationFormulaTerm implements Serializable {
    private static final long serialVersionUID = 1L;

    public long aLastUpdated;
    public String[] aCategories;
    /**
     * No check ties this array's length to aCategories, so callers must keep the two arrays in
     * step.
     */
    public boolean[] aNot;
    public int aPriority;

    public DataProdIdentificationFormulaTerm(final long lastUpdated, final String[] categories, final boolean[] not,
        final int priority) {
        aLastUpdated = lastUpdated;
        aCategories = categories;
        aNot = not;
        aPriority = priority;
    }
}
