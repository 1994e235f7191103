/*
 * Lists the memory stick writer's error codes as constants of the logging ErrorCode type, with no
 * data besides their names.
 */
package com.sonyericsson.cs.memstick.errors;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes of the memory stick writer.
 */
public enum ErrorCodes implements ErrorCode {
	EC_C1_000, EC_C1_001, EC_C1_002, EC_C1_004, EC_C1_009, EC_C1_00A, EC_C1_00B, EC_C1_00C, EC_C1_012, EC_C1_013, EC_C1_016, EC_C1_018, EC_C1_01A, EC_C1_01E, EC_C1_01F
}
