/*
 * Validated IMEI used as a device identity: the constructor rejects bad text, so every instance
 * holds 14 or 15 valid digits.
 */
package com.sonyericsson.cs.ma.domain.product;

import com.sonyericsson.cs.ma.domain.device.DeviceID;
import com.sonyericsson.cs.ma.domain.device.ModelNumber;
import com.sonyericsson.cs.generic.checksum.LuhnChecksum;

/**
 * An IMEI: 14 decimal digits, or 15 whose last is the Luhn check digit of the first 14.
 */
public class IMEI implements DeviceID {
	private final String value;

	/**
	 * @throws IllegalArgumentException when the text is no IMEI.
	 */
	public IMEI(String value){
		// Short-circuiting keeps substring to valid digit strings; a 15-digit value must equal the
		// IMEI recomputed from its first 14 digits.
		if(value == null || !value.matches("[0-9]{14,15}")
				|| (value.length() == 15 && !LuhnChecksum.get15DigitImei(value.substring(0, 14)).equals(value))){
			throw new IllegalArgumentException(value);
		}
		this.value = value;
	}

	/**
	 * @return its TAC8, the model part: the first 8 digits
	 */
	@Override
	public ModelNumber getModelNumber(){
		return new m(value.substring(0, 8));
	}

	@Override
	public String toString(){
		return value;
	}
}
