package com.sonyericsson.cs.ma.domain.product;

import java.util.Locale;

/**
 * An MEID: 14 hexadecimal digits, optionally followed by a check digit, whose regional code (the first two digits)
 * lies in A0..FF, which sets it apart from an IMEI.
 */
public class MEID {
	private final String value;

	/**
	 * @throws IllegalArgumentException when the text is no MEID.
	 */
	public MEID(String value){
		if(value == null || !value.matches("[0-9a-fA-F]{14,15}") || Integer.parseInt(value.substring(0, 2), 16) < 0xA0){
			throw new IllegalArgumentException(value);
		}
		this.value = value.toUpperCase(Locale.ENGLISH);
	}

	@Override
	public String toString(){
		return value;
	}
}
