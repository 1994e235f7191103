/*
 * A one-key parameter table for a phone value. create puts the phone value, and commit then
 * requires it to be non-empty through ParamWriter.requireNotEmpty. store passes the value, with
 * the two names from resolveNames, to ParamWriter.requireOneOf. The key and message strings are
 * built once at class load by decode.
 */
package com.sonyericsson.cs.ma.params;

import com.sonyericsson.cs.ma.scripting.context.params.ParamWriter;

import com.sonyericsson.cs.ma.expression.Scope;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

public class ScriptRowPhone extends ParamTable {

	private static final String[] constants;
	public static final String phoneKey;
	public static final String defaultPhone;
   
    // decodes the masked string constants
    static {
        phoneKey = decode("");
        defaultPhone = decode("");
        String[] values = new String[3];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        constants = values;
    }
    public ScriptRowPhone() {}
    
	/**
	 * The phone value is put before parent is assigned.
	 */
	private ScriptRowPhone(String _phone, Scope parentScope) {
		putValue(phoneKey, _phone);
		parent = parentScope;
	}
	
	public ScriptRowPhone(DataScriptRowParamValue[] data) {
		super(data);
	}
	
	public static ScriptRowPhone create(String phone, Scope parentScope) throws ParamException {
		ScriptRowPhone row = new ScriptRowPhone(phone, parentScope);
		row.commit();
		return row;
	}
	
	public String getPhoneKey() {
		return lookup(phoneKey);
	}
	
	@Override
	protected void checkKey(final String key) throws ParamException {
		// Only phoneKey is accepted. Any other key raises a ParamException naming phoneKey.
		if(!(key.equals(phoneKey)))
			throw new ParamException(constants[2] + key + constants[0] + constants[1] + phoneKey + "");
	}

	@Override
	protected void commit() throws ParamException {
		// Reads the value through get, whereas getPhoneKey uses lookup.
		ParamWriter.requireNotEmpty(phoneKey, get(phoneKey));
	}

	@Override
	protected void store(String key, String value) throws ParamException {
		if(key.equals(phoneKey)) {
			String[] names = resolveNames(key);
			ParamWriter.requireOneOf(names, value, key);	
		}
	}

	@Override
	public String[] resolveNames(String key) {
		// The allowed names for the phone key are a literal empty string and defaultPhone. Any
		// other key gets null.
		if(key.equals(phoneKey))
			return new String[]{"", defaultPhone};
		return null;
	}

	/**
	 * XORs each char with a key that cycles every five positions: 39, 14, 22, 47, 72. For example,
	 * index 5 wraps back to 39. The result is interned.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch(index % 5) {
			case 0:
				key = 39;
				break;
			case 1:
				key = 14;
				break;
			case 2:
				key = 22;
				break;
			case 3:
				key = 47;
				break;
			default:
				key = 72;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}
}
