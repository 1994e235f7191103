/*
 * Error code constants for the device channels, each a bare name with no fields.
 */
package com.sonyericsson.cs.ma.fc.device.errors;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes of the device channels.
 */
public enum ErrorCodes implements ErrorCode {
	/**
	 * The constants hold no data, so each is known only by its name and position.
	 */
	EC_A4_044, EC_A4_046, EC_A4_048, EC_A4_04D, EC_A4_04F, EC_A4_051, EC_A4_05A, EC_A4_05B, EC_A4_05F, EC_A4_060, EC_A4_063, EC_A4_068, EC_A4_06D, EC_A4_06F, EC_A4_070, EC_A4_071, EC_A4_073, EC_A4_076, EC_A4_077, EC_A4_079, EC_A4_07A, EC_A4_07B, EC_A4_07E, EC_A4_084, EC_A4_088, EC_A4_099, EC_A4_11C, EC_A4_11D, EC_A4_11E
}
