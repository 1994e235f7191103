package com.sonyericsson.cs.ma.params;

import com.sonyericsson.cs.ma.scripting.context.params.ParamWriter;

import com.sonyericsson.cs.ma.expression.Scope;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * MA-parameter table with two dynamic text parameters - primary and secondary.
 */
public class PairRow extends ParamTable {

    public static final String primaryKey = decryptString("");
    public static final String secondaryKey = decryptString("");
	private static final String[] strings = { decryptString(""),
			decryptString(""),
			decryptString(""),
			decryptString(""),
			decryptString(""),
			decryptString("") };

    /**
     * An empty instance.
     */
    public PairRow() {
    }

    /**
     * Creates an instance with values for all permitted keys.
     *
     * @param primary value for first key
     * @param secondary value for second key
     * @param parent used for call back
     */
    private PairRow(String primary, String secondary, Scope parent) {
        putValue(primaryKey, primary);
        putValue(secondaryKey, secondary);
        this.parent = parent;
    }

    /**
     * From RowParamValues. To be used by bindings only.
     *
     * @param rpv the row parameter values
     */
    public PairRow(DataScriptRowParamValue[] rpv) {
        super(rpv);
    }

    /**
     * Static constructor.
     *
     * @param primary primary value.
     * @param secondary secondary value.
     * @param call current callback.
     * @return a new object
     * @throws ParamException
     */
    public static PairRow create(String primary,
                                 String secondary,
                                 Scope call)
    throws ParamException {
        PairRow that = new PairRow(primary, secondary, call);
        that.commit();
        return that;
    }

    /**
     * First value.
     *
     * @return the first value
     */
    public String getPrimary() {
        return lookup(primaryKey);
    }

    /**
     * Second value.
     *
     * @return the second value
     */
    public String getSecondary() {
        return lookup(secondaryKey);
    }

    /** {@inheritDoc} */
    @Override
    protected void commit() throws ParamException {
        ParamWriter.requireNotEmpty(primaryKey, get(primaryKey));
        ParamWriter.requireNotEmpty(secondaryKey, get(secondaryKey));
    }

    /** {@inheritDoc} */
    @Override
    protected void checkKey(String addKey) throws ParamException {
        if (!addKey.equals(primaryKey) && !addKey.equals(secondaryKey)) {
            throw new ParamException(strings[1]
                                     + addKey
                                     + strings[3]
                                     + strings[0]
                                     + primaryKey
                                     + strings[2]
                                     + secondaryKey
                                     + "");
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void store(String paramKey, String newValue) {
     // Setting is done without evaluating value.
    }

    /** {@inheritDoc} */
    @Override
    public String[] resolveNames(String key) {
        String[] alternatives = null;
        if (key.equals(secondaryKey)) {
            // Allowing either empty string or one of the two alternatives.
            alternatives = new String[] {
                "", strings[5], strings[4]
            };
        }
        return alternatives;
    }

    // Stored strings are kept masked and restored on class load.
    private static String decryptString(String text) {
        char[] chars = text.toCharArray();
        int i = 0;
        while (i < chars.length) {
            chars[i] = (char) (chars[i] ^ mask(i));
            i++;
        }
        return new String(chars).intern();
    }

    private static int mask(int index) {
        switch (index % 5) {
            case 0:
                return 13;
            case 1:
                return 90;
            case 2:
                return 124;
            case 3:
                return 43;
            default:
                return 55;
        }
    }
}
