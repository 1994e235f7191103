/*
 * Matches a device against stored identification formulas. It takes the device's identifiers from
 * an IdentifierSource and keeps every formula from FormulaStore that matches them, returning
 * identifiers and matches together in a CheckResult. check takes one snapshot of the identifiers,
 * builds each formula's evaluator from DataIdentifier copies of them, and tests every formula
 * against that same snapshot.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.data.evaluation.check;

import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.fc.domain.check.CheckResult;
import com.sonyericsson.cs.ma.fc.domain.identification.formula.FormulaEvaluators;
import com.sonyericsson.cs.ma.fc.localdb.FormulaStore;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.serviceclient.core.data.source.IdentifierSource;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks the identifiers of a device against the identification formulas of the local database.
 */
public class DeviceChecker {

    private final IdentifierSource source;

    public DeviceChecker(final IdentifierSource source) {
        this.source = source;
    }

    public CheckResult check() throws UnsupportedEncodingException {
        // Copying fixes order and contents for this call, so the array below lines up with the
        // list index by index. With two identifiers, required[0] and required[1] hold their names
        // and values.
        final List<Identifier> identifiers = new ArrayList<Identifier>(source.getIdentifiers());
        final DataIdentifier[] required = new DataIdentifier[identifiers.size()];
        for (int i = 0; i < required.length; i++) {
            required[i] = new DataIdentifier(identifiers.get(i).getName(), identifiers.get(i).getValue());
        }
        final List<DataProdIdentificationFormula> matches = new ArrayList<DataProdIdentificationFormula>();
        try {
            for (DataProdIdentificationFormula formula : FormulaStore.loadAllFormulas()) {
                if (FormulaEvaluators.create(formula, required).matches(identifiers)) {
                    matches.add(formula);
                }
            }
        } catch (final SQLException e) {
            // A database failure leaves as an unchecked IllegalArgumentException with the
            // SQLException as cause, and no partial result is returned.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return new CheckResult(identifiers, matches);
    }
}
