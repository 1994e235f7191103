/*
 * Builds evaluators that test a device's identifiers against one product identification formula.
 * create binds the formula and its required category/value pairs; matches tries each term,
 * matchesTerm checks each category of a term, and holds looks for the required value among the
 * identifiers.
 */
package com.sonyericsson.cs.ma.fc.domain.identification.formula;

import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormulaTerm;

import java.util.List;

/**
 * Evaluates product identification formulas: a formula matches identifiers when one of its terms does; a term
 * matches when, for each of its categories, the identifiers hold the formula's value of that category, or, for a
 * negated category, do not.
 */
public final class FormulaEvaluators {

    /**
     * A formula bound to the identifier values it requires.
     */
    public interface FormulaEvaluator {
        boolean matches(List<Identifier> identifiers);
    }

    private FormulaEvaluators() {
    }

    public static FormulaEvaluator create(final DataProdIdentificationFormula formula,
        final DataIdentifier[] required) {
        return new FormulaEvaluator() {
            @Override
            public boolean matches(final List<Identifier> identifiers) {
                // A formula with no terms matches any identifiers.
                if (formula.aTerms == null || formula.aTerms.length == 0) {
                    return true;
                }
                // One matching term is enough; later terms are not checked.
                for (DataProdIdentificationFormulaTerm term : formula.aTerms) {
                    if (matchesTerm(term, required, identifiers)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * A term with no categories matches.
     */
    static boolean matchesTerm(final DataProdIdentificationFormulaTerm term, final DataIdentifier[] required,
        final List<Identifier> identifiers) {
        for (int i = 0; i < term.aCategories.length; i++) {
            // aNot is optional and may be shorter than aCategories; a missing entry counts as not
            // negated.
            final boolean negated = term.aNot != null && i < term.aNot.length && term.aNot[i];
            // Fails when holds equals negated. E.g. categories [A, B], aNot [false, true],
            // required A=1 and B=2, identifiers A=1 and B=3: A holds and isn't negated, B doesn't
            // hold and is negated, so the term matches.
            if (holds(term.aCategories[i], required, identifiers) == negated) {
                return false;
            }
        }
        return true;
    }

    private static boolean holds(final String category, final DataIdentifier[] required,
        final List<Identifier> identifiers) {
        for (DataIdentifier wanted : required) {
            // Only required entries of this category count, so a category absent from required
            // never holds.
            if (category.equals(wanted.aIdentifierCategory)) {
                for (Identifier identifier : identifiers) {
                    // The identifier must carry both the category as its name and the required
                    // value.
                    if (category.equals(identifier.getName()) && wanted.aIdentifierValue.equals(identifier.getValue())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
