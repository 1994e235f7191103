/*
 * ErrorCode constants named EC_F7_ plus a suffix. The suffixes skip many values, so check that a
 * code exists here rather than assuming it from its neighbours.
 */
package com.sonyericsson.cs.device.io.a2.protocol.errors;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes of the A2 and protrom protocols.
 */
public enum ErrorCodes implements ErrorCode {
    /**
     * DataFrame.readFrame logs EC_F7_006 when a frame cannot be read completely.
     */
    EC_F7_000, EC_F7_001, EC_F7_006, EC_F7_007, EC_F7_009, EC_F7_00A, EC_F7_00B, EC_F7_00C, EC_F7_00D, EC_F7_010,
    EC_F7_011, EC_F7_012, EC_F7_013, EC_F7_014, EC_F7_015, EC_F7_016, EC_F7_017, EC_F7_018, EC_F7_019, EC_F7_01A,
    EC_F7_01B, EC_F7_01C, EC_F7_01F, EC_F7_020, EC_F7_021, EC_F7_023, EC_F7_024, EC_F7_025, EC_F7_02B, EC_F7_02C,
    EC_F7_034, EC_F7_035, EC_F7_036, EC_F7_037, EC_F7_038, EC_F7_039, EC_F7_03A, EC_F7_03B, EC_F7_03C, EC_F7_03D,
    EC_F7_042, EC_F7_043, EC_F7_04B, EC_F7_04C, EC_F7_04D, EC_F7_051, EC_F7_052, EC_F7_05C, EC_F7_06B, EC_F7_095,
    EC_F7_096, EC_F7_097, EC_F7_098, EC_F7_0B6, EC_F7_0B7, EC_F7_0B8, EC_F7_0B9, EC_F7_0BD, EC_F7_0BE, EC_F7_0BF,
    EC_F7_0CD, EC_F7_0CE, EC_F7_0CF, EC_F7_0D0, EC_F7_0D1
}
