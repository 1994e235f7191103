/*
 * Pairs a locale with a name, both required to be non-null and fixed at construction. toString
 * prints both between two texts that a static initializer decodes once into a shared array.
 */
package com.sonyericsson.cs.ma3.updateservice.internal;

import com.sonyericsson.cs.ma3.updateservice.ui.page.PageFlags;

import java.util.Locale;

/**
 * A name together with the locale it belongs to.
 */
public class LocalizedName {
	
	private final Locale locale;
	private final String name;
	

	/**
	 * Decoded texts: entries 0 and 1 frame the toString output, and entry 2 is the message used
	 * when the constructor rejects its arguments.
	 */
	private static final String strings[]; 

	static {
		// decodes the texts; each character is xor-ed with a key cycling every five positions
		String encoded[] = { "", "", "" };
		String out[] = new String[3];
		for (int n = 0; n < encoded.length; n++) {
			char cs[] = encoded[n].toCharArray();
			int length = cs.length;
			int i = 0;
			while (i < length) {
				char key;
				switch (i % 5) {
				case 0:
					key = '\032';
					break;
				case 1:
					key = '\013';
					break;
				case 2:
					key = '`';
					break;
				case 3:
					key = 'E';
					break;
				default:
					key = '\024';
					break;
				}
				cs[i] = (char) (cs[i] ^ key);
				i++;
			}
			out[n] = new String(cs).intern();
		}
		strings = out;
	}

	/**
	 * Package-private, so only code in this package creates instances; null for either argument
	 * throws IllegalArgumentException.
	 */
	LocalizedName(Locale locale, String name) {
		if (locale == null || name == null) {
			throw new IllegalArgumentException(strings[2]);
		}
		this.locale = locale;
		this.name = name;
	}

	public Locale getLocale() {
		return this.locale;
	}
	
	public String getName() {
		return this.name;
	}
	
	@Override
    public String toString() {
    	
    	boolean previous = USMessages.flag;
    	// Joins strings[0], the locale's toString form such as en_US, strings[1] and then the
    	// name.
    	String text = new StringBuilder(strings[0]).append(this.locale.toString()).append(strings[1]).append(this.name).toString();
    	if(PageFlags.flag)
    		USMessages.flag = !previous;
    	return text;
    }
}
