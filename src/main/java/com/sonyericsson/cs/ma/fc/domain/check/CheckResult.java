/*
 * Pairs a device's identifiers with the identification formulas they matched, and derives the
 * service mode from whether any formula matched.
 */
package com.sonyericsson.cs.ma.fc.domain.check;

import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.fc.domain.identification.IdentificationInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;

import java.util.List;

/**
 * The check of an identified device: the identification formulas that its identifiers match.
 */
public class CheckResult implements IdentificationInfo {

    private final List<Identifier> identifiers;
    /**
     * Must not be null, since both mode checks call isEmpty on it.
     */
    private final List<DataProdIdentificationFormula> matches;

    public CheckResult(final List<Identifier> identifiers, final List<DataProdIdentificationFormula> matches) {
        this.identifiers = identifiers;
        this.matches = matches;
    }

    public List<Identifier> getIdentifiers() {
        return identifiers;
    }

    /**
     * @return true if no formula matches: the device's software is to be installed again
     */
    public boolean isReinstallMode() {
        // E.g. an empty match list gives true here and false from isUpgradeMode; exactly one of
        // the two is always true.
        return matches.isEmpty();
    }

    /**
     * @return true if a formula matches: the device's software is to be upgraded
     */
    public boolean isUpgradeMode() {
        return !matches.isEmpty();
    }
}
