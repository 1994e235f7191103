/*
 * Validated MEID device identity, stored upper-cased so a1... and A1... print alike and yield
 * equal model codes.
 */
package com.sonyericsson.cs.ma.domain.product;

import com.sonyericsson.cs.ma.domain.device.DeviceID;
import com.sonyericsson.cs.ma.domain.device.ModelNumber;

import java.util.Locale;

/**
 * An MEID: 14 hexadecimal digits, optionally followed by a check digit, whose regional code (the first two digits)
 * lies in A0..FF, which sets it apart from an IMEI.
 */
public class MEID implements DeviceID {
	private final String value;

	/**
	 * @throws IllegalArgumentException when the text is no MEID.
	 */
	public MEID(String value){
		// The prefix test runs only after the regex passes, so parseInt never throws: A0... parses
		// to 160 and passes, 9F... parses to 159 and fails.
		if(value == null || !value.matches("[0-9a-fA-F]{14,15}") || Integer.parseInt(value.substring(0, 2), 16) < 0xA0){
			throw new IllegalArgumentException(value);
		}
		this.value = value.toUpperCase(Locale.ENGLISH);
	}

	/**
	 * @return its manufacturer code: the first 8 digits
	 */
	@Override
	public ModelNumber getModelNumber(){
		return new k(value.substring(0, 8));
	}

	@Override
	public String toString(){
		return value;
	}
}
