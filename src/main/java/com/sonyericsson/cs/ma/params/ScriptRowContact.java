/*
 * A parameter table for a contact row with five values: first, name, number, email and phone. The
 * checks are split across checkKey, store and commit. create puts all five values and then runs
 * commit, which needs a name and a number, plus an email or a phone depending on which of two name
 * values was chosen. store checks the name against the two names from resolveNames and checks the
 * format of the contact values. parse fills the table on first use, requires a first value in the
 * line and sets it.
 */
package com.sonyericsson.cs.ma.params;

import com.sonyericsson.cs.ma.scripting.context.params.ParamWriter;

import com.sonyericsson.cs.ma.expression.Scope;
import com.sonyericsson.cs.ma.scripting.context.MultiValueException;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

import java.util.Hashtable;

public class ScriptRowContact extends ParamTable {

	/**
	 * Twelve message and comparison strings, indexed by number and filled once in the static
	 * block.
	 */
	private static final String[] constants;
	public static final String nameKey;
	public static final String numberKey;
	public static final String firstKey;
	public static final String defaultKey;
	public static final String altKey;
	public static final String emailKey;
	public static final String phoneKey;
   
    // decodes the masked string constants
    static {
        defaultKey = decode("");
        altKey = decode("");
        phoneKey = decode("");
        nameKey = decode("");
        numberKey = decode("");
        firstKey = decode("");
        emailKey = decode("");
        String[] values = new String[12];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        values[3] = decode("");
        values[4] = decode("");
        values[5] = decode("");
        values[6] = decode("");
        values[7] = decode("");
        values[8] = decode("");
        values[9] = decode("");
        values[10] = decode("");
        values[11] = decode("");
        constants = values;
    }
	
    public ScriptRowContact() {}
    
	/**
	 * All five values are put before parent is assigned, so parent is unset during those calls.
	 */
	private ScriptRowContact(String _first, String _name,
			String _number, String _email, String _phone, Scope parent) {
		putValue(firstKey, _first);
		putValue(nameKey, _name);
		putValue(numberKey, _number);
		putValue(emailKey, _email);
		putValue(phoneKey, _phone);
		this.parent = parent;
	}
	
	public ScriptRowContact(DataScriptRowParamValue[] data) {
		super(data);
	}
	
	public static ScriptRowContact create(String first, String name, String number, String email, String phone, Scope parentScope) throws ParamException {
		ScriptRowContact row = new ScriptRowContact(first, name, number, email, phone, parentScope);
		row.commit();
		return row;
	}
	
	/**
	 * A value counts as missing when it is null, blank after trimming, or equal to constants[3]
	 * ignoring case. Name and number are always required. Email is required only when the name
	 * equals defaultKey, and phone only when the name equals altKey. For example, a name equal to
	 * altKey with a null phone throws the constants[6] message, while a missing email is accepted.
	 */
	@Override
	protected void commit() throws ParamException {
		String name = lookup(nameKey);
		String number = lookup(numberKey);
		String email = lookup(emailKey);
		String phone = lookup(phoneKey);
		if(name == null || name.trim().equalsIgnoreCase("") || name.equalsIgnoreCase(constants[3]))
			throw new ParamException(constants[8]);
		if(number == null || number.trim().equalsIgnoreCase("") || number.equalsIgnoreCase(constants[3]))
			throw new ParamException(constants[5]);
		if( (email == null || email.trim().equalsIgnoreCase("") || email.equalsIgnoreCase(constants[3])) &&
			 name.equalsIgnoreCase(defaultKey))
				throw new ParamException(constants[7]);
		if( (phone == null || phone.trim().equalsIgnoreCase("") || phone.equalsIgnoreCase(constants[3])) &&
			 name.equalsIgnoreCase(altKey))
				throw new ParamException(constants[6]);
	}

	public String getNameValue() {
		return lookup(nameKey);
	}
	
	public String getFirstValue() {
		return lookup(firstKey);
	}
	
	public void setFirstValue(String nr) {
		putValue(firstKey, nr);
	}
	
	public String getNumberValue() {
		return lookup(numberKey);
	}
	
	public String getEmailValue() {
		return lookup(emailKey);
	}
	
	public String getPhoneValue() {
		return lookup(phoneKey);
	}
	
	@Override
	protected void checkKey(final String key) throws ParamException {
		// Only the name, first, phone, email and number keys pass. The error message lists them
		// one per line.
		if(!(key.equals(nameKey) || key.equals(firstKey) || key.equals(phoneKey) || 
			key.equals(emailKey) || key.equals(numberKey))) {
			throw new ParamException(constants[2] + key + constants[0] + constants[1] + nameKey + "\n" + 
				firstKey + "\n" + phoneKey + "\n" + emailKey + "\n" + numberKey + "");
		}
	}

	@Override
	protected void store(String key, String value) throws ParamException {
		// For the name key, the value is handed to ParamWriter.requireOneOf together with altKey
		// and defaultKey, the names that resolveNames gives for it.
		if(key.equals(nameKey)) {
			String[] names = resolveNames(key);
			ParamWriter.requireOneOf(names, value, key);
		}
		// Number, email and phone values must be non-null, at least 6 characters long, and start
		// with constants[10]. For example, "abcd" fails on length alone. First values are never
		// checked here.
		if((key.equals(numberKey) || key.equals(emailKey) || key.equals(phoneKey)) &&
				(value == null || value.length() < 6 || value.indexOf(constants[10]) != 0))
			throw new ParamException(constants[11] + key + constants[9]);
	}

	/**
	 * Returns a new empty Hashtable in every successful case, not the parsed values. The
	 * superclass result replaces the table only when the table is empty.
	 */
	@Override
	public Hashtable<String, String> parse(String line) throws ParamException, MultiValueException {
		if(values.isEmpty()) {
			values = super.parse(line);
			if(enabledFlag) 
				super.parse(line);
		} else
			super.parse(line);
		String name = findFirstValue(line);
		// A first value that is missing, empty or equal to constants[3] is reported through a
		// MultiValueException keyed on firstKey, and the value is not set.
		if(name == null || name.equals("") || name.equals(constants[3])) {
			String message = constants[4];
			MultiValueException ve = new MultiValueException();
			ve.addValue(firstKey, message);
			throw ve;
		}
		setFirstValue(name);
		return new Hashtable<String, String>();
	}
	
	/**
	 * Scans the key and value entries of the line for firstKey. The last match wins, and null is
	 * returned if there is none.
	 */
	private String findFirstValue(String fields) {
		boolean flag = enabledFlag;
		String first = null;
		String[] pairs = split(fields);
		for(int i=0;(i<pairs.length) || flag;i++) {
			String key = i >= pairs.length ? first : pairs[i].substring(0, pairs[i].indexOf(""));
			String value = pairs[i].substring(pairs[i].indexOf("") + 1);
			if(key.equals(firstKey))
				first = value;
		}
		return first;
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}
	
	/**
	 * The name key is limited to altKey and defaultKey, which also drive the email and phone rules
	 * in commit. Every other key gets null.
	 */
	@Override
	public String[] resolveNames(String key) {
		if(key.equals(nameKey))
			return new String[]{altKey, defaultKey};
		return null;
	}

	/**
	 * XORs each char with a key that cycles every five positions: 86, 99, 97, 94, 12. For example,
	 * index 4 uses 12 and index 5 wraps back to 86. The string is interned.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch(index % 5) {
			case 0:
				key = 86;
				break;
			case 1:
				key = 99;
				break;
			case 2:
				key = 97;
				break;
			case 3:
				key = 94;
				break;
			default:
				key = 12;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}
}
