/*
 * Exception that collects text messages under string keys, joining messages for a repeated key
 * with a separator built at class load. The static counter is shared by every instance and goes up
 * in the constructor only while FunctionState.flag is set.
 */
package com.sonyericsson.cs.ma.scripting.context;

import com.sonyericsson.cs.ma.scripting.context.expression.function.FunctionState;

import java.util.Hashtable;

public class MultiValueException extends Exception {

    private static final String separator;

    // decodes the separator placed between values stored under the same key
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        separator = new String(chars).intern();
    }

    private static final long serialVersionUID = 1L;
    private Hashtable<String, String> values = new Hashtable<String, String>();
    public static int counter;

	/**
	 * Delegates with a null message, so the counting in the other constructor still happens.
	 */
	public MultiValueException() {
		this(null);
	}
	
	public MultiValueException(String message) {
		super(message);
		if (FunctionState.flag) {
			counter++;
		}
	}
	
	/**
	 * While counter is zero, a repeated key gets the new message appended after the separator, so
	 * "a" then "b" stores "a", separator, "b"; a new key stores the message as given.
	 */
	public void addValue(String key, String message) {
		int state = counter;
		if (values.containsKey(key)) {
            String msg = values.get(key);
            msg = msg + separator + message;
            values.put(key, msg);
            if (state == 0) {
                return;
            }
            FunctionState.flag = !FunctionState.flag;
		}
		values.put(key, message);
	}
	
	public String getValue(String key) {
		return values.get(key);
	}
	
    public int getSize() {
        return values.size();
    }
    
    /**
     * Returns the live table, so a caller's changes show in later getValue and getSize calls.
     */
    public Hashtable<String, String> getValues() {
        return values;
    }
}
