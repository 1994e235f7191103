package com.sonyericsson.cs.ma.params;

import com.sonyericsson.cs.ma.scripting.context.params.ParamWriter;

import com.sonyericsson.cs.ma.scripting.context.MultiValueException;
import com.sonyericsson.cs.ma.expression.Scope;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * Row parameter where the displayed value and the stored key are different.
 */
    public class KeyedValueRow extends ParamTable {

	public static String defaultFirst = decryptString(decryptChars(""));
	public static String defaultSecond = decryptString(decryptChars(""));
	public static String defaultThird = decryptString(decryptChars(""));
	public static final String labelKey = decryptString(decryptChars(""));
	public static final String valueKey = decryptString(decryptChars(""));
	private static final String strings[] = { decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")),
			decryptString(decryptChars("")) };

    private String extraData;

    /**
     * An empty instance.
     */
    public KeyedValueRow() { }

    /**
     * Creating an instance with the passed values.
     *
     * @param key used for the stored key.
     * @param value used for label.
     * @param parent used for call back.
     * @param extra extra data.
     */
    private KeyedValueRow(String key, String value, Scope parent, String extra) {
        putValue(valueKey, key);
        putValue(labelKey, value);
        this.parent = parent;
        this.extraData = extra;
    }

    /**
     * From RowParamValues. To be used by bindings only.
     *
     * @param rpv the row parameter values
     */
    public KeyedValueRow(DataScriptRowParamValue[] rpv) {
        super(rpv);
    }

    /**
     * Constructor for building a complete parameter object.
     *
     * @param key used for identifying.
     * @param value text to be displayed.
     * @param parent the current scope.
     * @param extra extra data.
     * @return complete parameter object.
     */
    public static KeyedValueRow create(String key, String value, Scope parent, String extra) {
        KeyedValueRow that = new KeyedValueRow(key, value, parent, extra);
        that.commit();
        return that;
    }

    /** {@inheritDoc} */
    @Override
    protected void commit() { }

    /**
     * From main key.
     *
     * @return the title.
     */
    public String getTitle() {
        return lookup(strings[6]);
    }

    /**
     * From displayed value.
     *
     * @return the value
     */
    public String getValue() {
        return lookup(labelKey);
    }

    /**
     * From the stored key.
     *
     * @return the key.
     */
    public String getKey() {
        return lookup(valueKey);
    }

    /**
     * @param key to set
     */
    public void setKey(String key) {
        putValue(valueKey, key);
    }

    /** {@inheritDoc} */
    @Override
    protected void checkKey(String newKey) throws ParamException {
        if (!newKey.equals(labelKey)
            && !newKey.equals(valueKey)) {
            throw new ParamException(strings[1]
                                     + newKey
                                     + strings[0]
                                     + strings[2]
                                     + labelKey
                                     + "\n"
                                     + valueKey
                                     + "");
        }
    }

    /**
     * Label or label alternative must be in the accepted range.
     *
     * @param key to check.
     * @param value for validation.
     * @throws ParamException
     */
    @Override
    protected void store(String key, String value) throws ParamException {
        if (key.equals(labelKey)) {
            ParamWriter.requireOneOf(resolveNames(key), value, key);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void parseFrom(String oldString, String newString) throws MultiValueException, ParamException {
        if (values.isEmpty()) {
            values = super.parse(oldString);
            if (enabledFlag) {
                super.parse(oldString);
            }
        } else {
            super.parse(oldString);
        }
        String oldValue = findValueByKey(newString);
        String newValue = findKeyValue(oldString);
        if (oldValue == null
            || oldValue.equals("")
            || oldValue.equals(strings[5])) {
            if (newValue == null
                || newValue.equals("")
                || newValue.equals(strings[5])) {
                MultiValueException mve = new MultiValueException();
                mve.addValue(valueKey, strings[4]);
                throw mve;
            } else {
                setKey(newValue);
                ParamWriter.checkCharRule(this, parent);
            }
        }
    }

    /**
     * Searching for a key.
     *
     * @param text to search in.
     * @return the key.
     */
    private String findValueByKey(String text) {
        String value = null;
        if (text != null) {
            String[] split = split(text);
            String key;
            for (int i = 0; i < split.length; i++) {
                key = split[i].substring(0, split[i].indexOf(""));
                String val = split[i].substring(split[i].indexOf("") + 1);
                if (key.equals(strings[3])) {
                    value = val;
                }
            }
        }
        return value;
    }

    /**
     * Searching for a value.
     *
     * @param text to search in.
     * @return the value.
     */
    private String findKeyValue(String text) {
        String value = null;
        String key;
        String[] split = split(text);
        for (int i = 0; i < split.length; i++) {
            key = split[i].substring(0, split[i].indexOf(""));
            String val = split[i].substring(split[i].indexOf("") + 1);
            if (key.equals(valueKey)) {
                value = val;
            }
        }
        return value;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isReadOnly() {
        return true;
    }

    /**
     * Returns list of alternative names used in label
     * {@inheritDoc}
     */
    @Override
    public String[] resolveNames(String key) {
		if (key.equals(labelKey)) {
			return new String[] { defaultSecond, defaultThird};
		} else {
			return null;
		}
	}

	// Stored strings are kept masked and restored on class load.
	private static char[] decryptChars(String text) {
		char[] chars = text.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x7a;
		return chars;
	}


	private static String decryptString(char[] chars) {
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
			return 0x10;
		case 1:
			return 0x4e;
		case 2:
			return 0x6b;
		case 3:
			return 0x49;
		default:
			return 0x7a;
		}
	}

}
