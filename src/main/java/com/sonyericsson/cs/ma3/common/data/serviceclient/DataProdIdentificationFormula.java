/*
 * Holds a product identification formula: its id, name, last update time, logical and text forms,
 * and its terms. All fields are public and stored as passed; the terms array is not copied.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A product identification formula with its terms.
 */
public class DataProdIdentificationFormula implements Serializable {
    private static final long serialVersionUID = 1L;

    public long aLastUpdated;
    public long aId;
    public String aName;
    public String aLogicalFormula;
    public String aTextFormula;
    public DataProdIdentificationFormulaTerm[] aTerms;

    public DataProdIdentificationFormula(final long lastUpdated, final long id, final String name,
        final String logicalFormula, final String textFormula, final DataProdIdentificationFormulaTerm[] terms) {
        aLastUpdated = lastUpdated;
        aId = id;
        aName = name;
        aLogicalFormula = logicalFormula;
        aTextFormula = textFormula;
        aTerms = terms;
    }
}
