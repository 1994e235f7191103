package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma.fc.localdb.FormulaStore;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Synchronizes between formulas retrieved from a service and the one cached in the local database.
 */
class FormulaSynchronizer {

	/**
	 * Synchronizes the specified formulas with the ones cached in the local
	 * database. Replaces cached formulas whose change dates differ, removes
	 * cached formulas which are not in the given collection and inserts new
	 * formulas.
	 * 
	 * @param formulas
	 *            the formulas to update with
	 * @throws SQLException
	 *             if an error occurs when accessing the local database
	 */
	void synchronizeFormulas(final DataProdIdentificationFormula[] formulas) throws SQLException {
		final Set<Long> formulaIds = new HashSet<Long>(formulas.length);
		for(final DataProdIdentificationFormula item : formulas) {
			formulaIds.add(item.aId);
		}

		final Map<Long, DataProdIdentificationFormula> oldFormulas = new HashMap<Long, DataProdIdentificationFormula>();
		final Iterator<DataProdIdentificationFormula> cachedFormulas = FormulaStore.loadAllFormulas().iterator();
		while(cachedFormulas.hasNext()) {
			final DataProdIdentificationFormula formula = cachedFormulas.next();
			final Long key = formula.aId;
			if(formulaIds.contains(key)) {
				oldFormulas.put(key, formula);
			} else {
				FormulaStore.deleteFormula(key);
			}
		}

		for(final DataProdIdentificationFormula formula : formulas) {
			final long formulaId = formula.aId;
			final DataProdIdentificationFormula oldFormula = oldFormulas.get(formulaId);
			if(oldFormula == null) {
				FormulaStore.saveFormula(formula);
			} else if(oldFormula.aLastUpdated != formula.aLastUpdated) {
				FormulaStore.deleteFormula(formulaId);
				FormulaStore.saveFormula(formula);
			}
		}
	}
}
