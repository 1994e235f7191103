/*
 * A parameter table for a script row that holds three keyed values: owner, state and type. The
 * checkKey and store overrides limit which keys and values are accepted, and the keys and message
 * strings are built once at class load by an XOR transform. A row comes from stored
 * DataScriptRowParamValue data, from the no-arg constructor, or from create, which puts the three
 * values and then calls commit, a no-op here. parseFrom parses a line through the superclass. When
 * the source text holds no usable device entry, it takes the owner from the line and sets it, and
 * it throws a MultiValueException on the owner key if neither is present.
 */
package com.sonyericsson.cs.ma.params;

import com.sonyericsson.cs.ma.scripting.context.params.ParamWriter;

import com.sonyericsson.cs.ma.expression.Scope;
import com.sonyericsson.cs.ma.expression.StrictEvaluator;
import com.sonyericsson.cs.ma.scripting.context.MultiValueException;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

public class ScriptRowAccount extends ParamTable {

	/**
	 * Fourteen strings, used as message fragments and as the values compared against, indexed by
	 * number. The static block fills every index from 0 to 13.
	 */
	private static final String[] constants;
	public static final String ownerKey;
	public static final String stateKey;
	public static final String typeKey;
    public static String defaultValue2;
 
    // decodes the masked string constants
    static {
        // Each string goes through prepareChars and then decodeChars. A one-character input is
        // therefore XORed twice at position 0: first with 0x41, then with 99.
        typeKey = decodeChars(prepareChars(""));
        ownerKey = decodeChars(prepareChars(""));
        stateKey = decodeChars(prepareChars(""));
        String[] values = new String[14];
        values[0] = decodeChars(prepareChars(""));
        values[1] = decodeChars(prepareChars(""));
        values[2] = decodeChars(prepareChars(""));
        values[3] = decodeChars(prepareChars(""));
        values[4] = decodeChars(prepareChars(""));
        values[5] = decodeChars(prepareChars(""));
        values[6] = decodeChars(prepareChars(""));
        values[7] = decodeChars(prepareChars(""));
        values[8] = decodeChars(prepareChars(""));
        values[9] = decodeChars(prepareChars(""));
        values[10] = decodeChars(prepareChars(""));
        values[11] = decodeChars(prepareChars(""));
        values[12] = decodeChars(prepareChars(""));
        values[13] = decodeChars(prepareChars(""));
        constants = values;
        defaultValue2 = decodeChars(prepareChars(""));
    }
	
    private String extraValue;
    
    public ScriptRowAccount() {}
    
	/**
	 * parent and extraValue are assigned only after the three putValue calls, so neither is set
	 * yet while those calls run.
	 */
	private ScriptRowAccount(String nr, String _state, String _type, Scope parent, String extra_value) {
		putValue(ownerKey, nr);
		putValue(stateKey, _state);
		putValue(typeKey, _type);
		this.parent = parent;
		extraValue = extra_value;
	}
	
	public ScriptRowAccount(DataScriptRowParamValue[] data) {
		super(data);
	}
	
	/**
	 * These parameter names shadow the static key fields. Here they carry the values handed to the
	 * private constructor, not the keys.
	 */
	public static ScriptRowAccount create(String ownerKey, String stateKey, String typeKey, Scope parentScope, String extra) {
		ScriptRowAccount row = new ScriptRowAccount(ownerKey, stateKey, typeKey, parentScope, extra);
		row.commit();
		return row;
	}

	/**
	 * commit does nothing, so create runs no check on the finished row for this type.
	 */
	@Override
	protected void commit() {}
	
	/**
	 * Reads the value stored under constants[0], which is not one of the three keys that checkKey
	 * accepts.
	 */
	public String getDefaultValue() {
		return lookup(constants[0]);
	}
	
	public String getOwnerKey() {
		return lookup(ownerKey);
	}
	
	public String getStateKey() {
		return lookup(stateKey);
	}
	
	public String getTypeKey() {
		return lookup(typeKey);
	}
	
	public void setOwnerKey(String nr) {
		putValue(ownerKey, nr);
	}

	@Override
	protected void checkKey(final String key) throws ParamException {
		// Only the owner, state and type keys pass. Any other key raises a ParamException whose
		// message lists the three accepted keys.
		if(!(key.equals(ownerKey) || key.equals(stateKey) || key.equals(typeKey))) {
			throw new ParamException(constants[1] + key + constants[3] +  constants[4] + ownerKey + constants[2] + stateKey + constants[2] + typeKey + "");
		}
	}

	@Override
	protected void store(String key, String value) throws ParamException {
		
		// The value is first evaluated against the parent scope, and the checks then compare that
		// evaluated text, ignoring case. State must equal constants[12], and type must equal
		// constants[11] or constants[10]. Owner values are not checked, and this method itself
		// writes nothing.
		String v = StrictEvaluator.evaluateText(parent, value);
		if(key.equals(stateKey) &&
			 !constants[12].equalsIgnoreCase(v))
				throw new ParamException(constants[1] + key + constants[9] + constants[8]);
		if(key.equals(typeKey) && 
				!(constants[11].equalsIgnoreCase(v) || constants[10].equalsIgnoreCase(v)))
					throw new ParamException(constants[1] + key + constants[9] + constants[13]);
	}	
	
	@Override
	public void parseFrom(String line, String _source) throws ParamException, MultiValueException {
		// The result of super.parse becomes the table only when it is empty. When the table
		// already has values, the line is still parsed but the result is dropped.
		if(values.isEmpty()) {
			values = super.parse(line);
			if(enabledFlag) 
				super.parse(line);
		} else
			super.parse(line);
		// A device value missing from the source, empty, or equal to constants[6] is what makes
		// the owner from the line required.
		String value = findValue(_source);
		String owner = findOwner(line);
		if(value == null || value.equals("") || value.equals(constants[6])) {
			if(owner == null || owner.equals("") || owner.equals(constants[6])) {
				String message = constants[7];
				MultiValueException ve = new MultiValueException();
				ve.addValue(ownerKey, message);
				throw ve;	
			}
			// After the owner is set, ParamWriter.checkPartRule is run on this row with the parent
			// scope.
			setOwnerKey(owner);
			ParamWriter.checkPartRule(this, parent);
		}
	}
	
	/**
	 * Splits the message into entries and cuts each one into a key and a value. The value of the
	 * last entry whose key equals constants[5] is returned, or null if the message is null or
	 * nothing matches.
	 */
	private String findValue(String message) {
		String device = null;
		if(message != null) {
			String[] stuff = split(message);
			for(int i=0;i<stuff.length;i++) {
				String key = stuff[i].substring(0, stuff[i].indexOf(""));
				String value = stuff[i].substring(stuff[i].indexOf("") + 1);
				if(key.equals(constants[5]))
					device = value;
			}
		}
		return device;
	}
	
	/**
	 * Uses the same key and value split as findValue, matching ownerKey. The value of the last
	 * match wins, and null is returned if there is none.
	 */
	private String findOwner(String fields) {
		boolean flag = enabledFlag;
		String caller = null;
		String[] pairs = split(fields);
		for(int i=0;i<pairs.length || flag;i++) {
			String key = i >= pairs.length ? caller : pairs[i].substring(0, pairs[i].indexOf(""));
			String value = pairs[i].substring(pairs[i].indexOf("") + 1);
			if(key.equals(ownerKey))
				caller = value;
		}
		return caller;
	}

	/**
	 * Always reports the row as read-only.
	 */
	@Override
	public boolean isReadOnly() {
		return true;
	}
	
	/**
	 * Returns null for every key, so no list of allowed names is offered for any key.
	 */
	@Override
	public String[] resolveNames(String key) {
		return null;
	}

	/**
	 * Only a one-character input is changed: its single char is XORed with 0x41. Longer or empty
	 * inputs are returned unchanged.
	 */
	private static char[] prepareChars(String text) {
		char[] chars = text.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x41;
		return chars;
	}

	/**
	 * XORs each char in place with a key that repeats every five positions: 99, 48, 109, 81, 65.
	 * For example, index 7 gives 7 % 5 = 2, so key 109 is used. The result is interned, so equal
	 * strings share one instance.
	 */
	private static String decodeChars(char[] chars) {
		int index = 0;
		while (index < chars.length) {
			int key;
			switch(index % 5) {
			case 0:
				key = 99;
				break;
			case 1:
				key = 48;
				break;
			case 2:
				key = 109;
				break;
			case 3:
				key = 81;
				break;
			default:
				key = 65;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}
}
