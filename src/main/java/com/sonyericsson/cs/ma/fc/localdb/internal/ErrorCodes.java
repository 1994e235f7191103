/*
 * Constants that name local database failures through the logging ErrorCode interface.
 */
package com.sonyericsson.cs.ma.fc.localdb.internal;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes of the local database.
 */
public enum ErrorCodes implements ErrorCode {
    /**
     * Each constant is known only by its name; the constants carry no fields.
     */
    EC_B4_004, EC_B4_007, EC_B4_008, EC_B4_00D, EC_B4_011, EC_B4_012, EC_B4_016, EC_B4_017, EC_B4_018, EC_B4_019,
    EC_B4_01A, EC_B4_01B, EC_B4_01C, EC_B4_01D, EC_B4_022, EC_B4_023, EC_B4_024, EC_B4_025, EC_B4_026, EC_B4_027,
    EC_B4_02E, EC_B4_02F, EC_B4_030
}
