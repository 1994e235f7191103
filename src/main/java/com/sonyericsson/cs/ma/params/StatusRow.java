package com.sonyericsson.cs.ma.params;

import com.sonyericsson.cs.ma.scripting.context.params.ParamWriter;

import com.sonyericsson.cs.ma.scripting.context.MultiValueException;
import com.sonyericsson.cs.ma.expression.Scope;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * Row parameter showing the status of a work item together with its name and link.
 */

public class StatusRow extends ParamTable {

    public static final String statusKey = decryptString("");
    public static final String nameKey = decryptString("");
    public static final String linkKey = decryptString("");

    public static final String statusOpen = decryptString("");
    public static final String statusClosed = decryptString("");

	private static final String strings[] = { decryptString(""),
			decryptString(""),
			decryptString(""),
			decryptString(""),
			decryptString("") };
    /**
     * An empty instance.
     */
    public StatusRow() {
    }

    /**
     * Creates an instance with values for all permitted keys.
     *
     * @param status value for status key
     * @param name value for name key
     * @param link value for link key
     * @param parent used for call back
     */
    private StatusRow(String status, String name, String link, Scope parent) {
        putValue(statusKey, status);
        putValue(nameKey, name);
        putValue(linkKey, link);
        this.parent = parent;
    }

    /**
     * From RowParamValues. To be used by bindings only.
     *
     * @param rpv the row parameter values
     */
    public StatusRow(DataScriptRowParamValue[] rpv) {
        super(rpv);
    }

    /**
     * Creating an object from input parameters.
     *
     * @param status the status.
     * @param name name to be shown,
     * @param link link to the work item.
     * @param parent the current scope.
     * @return a new object
     * @throws ParamException
     */
    public static StatusRow create(String status,
                                   String name,
                                   String link,
                                   Scope parent)
        throws ParamException {
        StatusRow that = new StatusRow(status, name, link, parent);
        that.commit();
        return that;
    }

    /** {@inheritDoc} */
    @Override
    protected void commit() throws ParamException {
        // Status is mandatory.
        ParamWriter.requireNotEmpty(statusKey, get(statusKey));
    }

    /**
     * Gets the name of the work item.
     *
     * @return the name
     */
    public String getName() {
        return lookup(nameKey);
    }

    /**
     * Gets the link to the work item.
     *
     * @return the link
     */
    public String getLink() {
        return lookup(linkKey);
    }

    /**
     * Gets status OPEN or not.
     *
     * @return true if status is open.
     */
    public boolean isOpen() {
        return lookup(statusKey).equals(statusOpen);
    }

    /**
     * Gets status CLOSED or not.
     *
     * @return true if status is closed.
     */
    public boolean isClosed() {
        return lookup(statusKey).equals(statusClosed);
    }

    /** {@inheritDoc} */
    @Override
    protected void checkKey(String key) throws ParamException {
        if (!key.equals(statusKey)
            && !key.equals(nameKey)
            && !key.equals(linkKey)) {
            throw new ParamException(strings[2]
                                     + key
                                     + strings[1]
                                     + strings[4]
                                     + statusKey
                                     + strings[3]
                                     + nameKey
                                     + strings[3]
                                     + linkKey
                                     + "");
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void store(String key, String value)
        throws ParamException, MultiValueException {
        // Link is only checked when status is closed.
        if (key.equals(statusKey)) {
            ParamWriter.requireOneOf(resolveNames(key), value, key);
        } else {
            if (key.equals(linkKey)) {
                if (isClosed()) {
                    ParamWriter.checkResultText(parent, key, value, new String[] {strings[0]});
                }
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public String[] resolveNames(String key) {
        String[] keys = null;
        if (key.equals(statusKey)) {
            keys = new String[] {statusOpen, statusClosed};
        }
        return keys;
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
                return 102;
            case 1:
                return 79;
            case 2:
                return 110;
            case 3:
                return 47;
            default:
                return 86;
        }
    }
}
