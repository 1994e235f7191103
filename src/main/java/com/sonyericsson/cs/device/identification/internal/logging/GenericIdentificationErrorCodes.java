/*
 * Two ErrorCode constants, identified only by their enum names and carrying no extra data.
 */
package com.sonyericsson.cs.device.identification.internal.logging;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes of the identification framework.
 */
public enum GenericIdentificationErrorCodes implements ErrorCode {
	EC_FA_000, EC_FA_002
}
