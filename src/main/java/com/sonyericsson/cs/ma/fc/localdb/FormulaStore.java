/*
 * Persists formulas, their terms and each term's categories through the connection and insert ids
 * from LocalDbBase, and reads them back into DataProdIdentificationFormula objects. A static map
 * keyed by the formula's external id caches whole formulas: saves and deletes evict the entry
 * first, and saves and loads store the built object. The four public methods are static
 * synchronized on the class, so the cache is only touched under that one monitor. loadAllFormulas
 * reads the id list first and then builds each formula through loadFormula, so it shares the
 * cache.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormulaTerm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class stores and retrieves formulas.
 */
public class FormulaStore extends LocalDbBase {

    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode("")
    };
    /**
     * Holds the very instance handed to callers, so changes a caller makes to a returned formula
     * are seen by later loads of the same id.
     */
    private static final Map<Long, DataProdIdentificationFormula> formulaCache;
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    /**
     * Marks that no internal row id has been read yet, as the starting value in loadFormula.
     */
    public static final int NONE = -1;

    static {
        formulaCache = new HashMap();
    }

    /**
     * XORs each character with a repeating five-value sequence.
     */
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Inserts the formula row, then one row per term bound to the formula's generated id, then one
     * row per category bound to that term's generated id. It returns the generated internal id,
     * not formula.aId. The cache entry is evicted first and only restored after every insert
     * succeeds, so a failure leaves no entry. aTerms must be non-null, and each term's aNot must
     * be at least as long as its aCategories or the inner loop throws.
     */
    public static synchronized int saveFormula(final DataProdIdentificationFormula formula) throws SQLException {
        PreparedStatement statement = null;
        final long id = formula.aId;
        formulaCache.remove(Long.valueOf(id));
        final String query = STRINGS[3];
        final Connection c = getConnection();
        try {
            logger.debug(new StringBuilder(STRINGS[6]).append(id).append(STRINGS[4]).append(ScriptStore.formatDate(formula.aLastUpdated)).append(STRINGS[4]).append(formula.aName).toString());
            // The inserts and the getLastInsertId reads run while holding getLock(), so they form
            // one block against other code taking the same lock.
            synchronized (getLock()) {
    		statement = c.prepareStatement(query);
    		statement.setLong(1, id);
    		statement.setLong(2, formula.aLastUpdated);
    		statement.setString(3, formula.aName);
    		statement.setString(4, formula.aLogicalFormula);
    		statement.setString(5, formula.aTextFormula);
    		statement.execute();
    		final int formulaId = getLastInsertId();
    		for (final DataProdIdentificationFormulaTerm term : formula.aTerms) {
    			// Each previous statement is closed before the next prepare, so only one is open
    			// at a time and the finally block closes the last.
    			DbUtils.close(statement);
    			statement = c.prepareStatement(STRINGS[5]);
    			statement.setInt(1, formulaId);
    			statement.setLong(2, term.aLastUpdated);
    			statement.setLong(3, term.aPriority);
    			statement.execute();
    			final int termId = getLastInsertId();
    			for (int j = 0; j < term.aCategories.length; j++) {
    				DbUtils.close(statement);
    				statement = c.prepareStatement(STRINGS[7]);
    				statement.setInt(1, termId);
    				statement.setString(2, term.aCategories[j]);
    				statement.setBoolean(3, term.aNot[j]);
    				statement.execute();
    			}
    		}
    		formulaCache.put(Long.valueOf(id), formula);
    		return formulaId;
            }
    	} finally {
    		DbUtils.close(statement);
    	}
    }

	/**
	 * Evicts the cache entry, then runs three statements in turn, each bound with formulaId as its
	 * only parameter, closing each before preparing the next.
	 */
	public static synchronized void deleteFormula(final long formulaId) throws SQLException {
		PreparedStatement statement = null;
		formulaCache.remove(Long.valueOf(formulaId));
		try {
			final String query = STRINGS[1];
			statement = getConnection().prepareStatement(query);
			statement.setLong(1, formulaId);
			statement.executeUpdate();
			DbUtils.close(statement);
			statement = getConnection().prepareStatement(STRINGS[0]);
			statement.setLong(1, formulaId);
			statement.executeUpdate();
			DbUtils.close(statement);
			statement = getConnection().prepareStatement(STRINGS[2]);
			statement.setLong(1, formulaId);
			statement.executeUpdate();
		} finally {
			DbUtils.close(statement);
		}
    }

	/**
	 * A cache hit is returned at once. Otherwise it works in three stages: the main row gives the
	 * internal id and scalar fields, the term rows are selected by that internal id, and one query
	 * per term fills its categories. Misses return null and are not cached, so each repeated miss
	 * queries again.
	 */
	public static synchronized DataProdIdentificationFormula loadFormula(final long formulaId) throws SQLException {
		final DataProdIdentificationFormula cachedFormula = formulaCache.get(Long.valueOf(formulaId));
		if (cachedFormula != null) {
			return cachedFormula;
		}
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			int internalId = NONE;
			final String query = STRINGS[11];
			statement = getConnection().prepareStatement(query);
			statement.setLong(1, formulaId);
			rs = statement.executeQuery();
			DataProdIdentificationFormula formula = null;
			if (rs.next()) {
				internalId = rs.getInt(1);
				// The terms are left null here and set only after all term rows are read.
				formula = new DataProdIdentificationFormula(rs.getLong(2), formulaId, rs.getString(3), rs.getString(4), rs.getString(5), null);
			} else {
				logger.info(new StringBuilder(STRINGS[12]).append(formulaId).toString());
				return null;
			}
			// Load terms
			DbUtils.close(rs);
			DbUtils.close(statement);
			statement = getConnection().prepareStatement(STRINGS[10]);
			statement.setInt(1, internalId);
			rs = statement.executeQuery();
			final List<DataProdIdentificationFormulaTerm> terms = new ArrayList();
			final List<Integer> internalIds = new ArrayList();
			while (rs.next()) {
				internalIds.add(Integer.valueOf(rs.getInt(1)));
				// Categories and not-flags start as null and are filled in the next loop; the
				// priority is read as a long and narrowed to int.
				final DataProdIdentificationFormulaTerm term = new DataProdIdentificationFormulaTerm(rs.getLong(2), null, null, (int) rs.getLong(3));
				terms.add(term);
			}
			// Load categories of each term
			DbUtils.close(rs);
			DbUtils.close(statement);
			final List<String> categories = new ArrayList();
			final List<Boolean> notBooleans = new ArrayList();
			// internalIds and terms were filled in the same loop, so index i pairs each term with
			// its own row id; for term ids 7 and 9, the category query runs with 7 and then with
			// 9.
			for (int i = 0, size = internalIds.size(); i < size; ++i) {
				// The two lists are reused across terms, but fresh arrays are built each time, so
				// no two terms share arrays.
				categories.clear();
				notBooleans.clear();
				final int termId = internalIds.get(i).intValue();
				statement = getConnection().prepareStatement(STRINGS[9]);
				statement.setInt(1, termId);
				rs = statement.executeQuery();
				while (rs.next()) {
					categories.add(rs.getString(1));
					notBooleans.add(new Boolean(rs.getBoolean(2)));
				}
				DbUtils.close(rs);
				DbUtils.close(statement);
				final String[] categoryArray = new String[categories.size()];
				categories.toArray(categoryArray);
				final boolean[] notArray = new boolean[notBooleans.size()];
				// Map 'Boolean' to 'boolean'
				for (int j = 0; j < notArray.length; ++j) {
					notArray[j] = notBooleans.get(j).booleanValue();
				}
				final DataProdIdentificationFormulaTerm term = terms.get(i);
				term.aCategories = categoryArray;
				term.aNot = notArray;
			}
			final DataProdIdentificationFormulaTerm[] termsArray = new DataProdIdentificationFormulaTerm[terms.size()];
			terms.toArray(termsArray);
			formula.aTerms = termsArray;
			formulaCache.put(Long.valueOf(formulaId), formula);
			return formula;
		} finally {
			DbUtils.close(rs);
			DbUtils.close(statement);
        }
	}

	/**
	 * Collects every id and closes that result set before calling loadFormula, whose own
	 * statements then never overlap this one; the re-entrant class monitor lets the nested
	 * synchronized call proceed. Each result comes from loadFormula as is, cached instances
	 * included.
	 */
	public static synchronized List<DataProdIdentificationFormula> loadAllFormulas() throws SQLException {
        String query = STRINGS[8];
        PreparedStatement statement = null;
        try {
			statement = getConnection().prepareStatement(query);
			ResultSet rs = statement.executeQuery();
			final List<Long> ids = new ArrayList();
			while (rs.next()) {
				final long id = rs.getLong(1);
				ids.add(Long.valueOf(id));
			}
			DbUtils.close(rs);
			DbUtils.close(statement);
			final List<DataProdIdentificationFormula> formulas = new ArrayList();
			final Iterator<Long> itr = ids.iterator();
		while (itr.hasNext()) {
               final long id = itr.next().longValue();
               final DataProdIdentificationFormula formula = loadFormula(id);
               formulas.add(formula);
			}
			return formulas;
       } finally {
          DbUtils.close(statement);
       }
    }
}
