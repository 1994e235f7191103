/*
 * Lists the S1 protocol error codes as constants, so logging can report them through the ErrorCode
 * interface.
 */
package com.sonyericsson.cs.device.io.s1.protocol.errors;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes of the S1 protocol.
 */
public enum ErrorCodes implements ErrorCode {
    EC_F6_006, EC_F6_007, EC_F6_00D, EC_F6_00F, EC_F6_012, EC_F6_013, EC_F6_015, EC_F6_017, EC_F6_01A, EC_F6_01C,
    EC_F6_01E, EC_F6_01F, EC_F6_021, EC_F6_02B, EC_F6_02C, EC_F6_031, EC_F6_032, EC_F6_033, EC_F6_034, EC_F6_036,
    EC_F6_037, EC_F6_038, EC_F6_039, EC_F6_03A, EC_F6_03B, EC_F6_03C
}
