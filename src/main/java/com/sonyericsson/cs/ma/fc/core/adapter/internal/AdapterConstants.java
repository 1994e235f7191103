/*
 * Adapter error codes as enum constants, usable wherever an ErrorCode is expected, together with
 * six public static boolean flags.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.internal;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes and flags of the adapter.
 */
public enum AdapterConstants implements ErrorCode {
    /**
     * The codes skip values, so each constant is identified by its name; inserting one shifts the
     * ordinals of all the constants that follow it.
     */
    EC_B5_001, EC_B5_003, EC_B5_004, EC_B5_005, EC_B5_006, EC_B5_007, EC_B5_00A, EC_B5_00B, EC_B5_00C, EC_B5_00D,
    EC_B5_00E, EC_B5_00F, EC_B5_010, EC_B5_011, EC_B5_012, EC_B5_013, EC_B5_016, EC_B5_017, EC_B5_019, EC_B5_01C,
    EC_B5_01D, EC_B5_01E, EC_B5_01F, EC_B5_020, EC_B5_021, EC_B5_025, EC_B5_026, EC_B5_027, EC_B5_028, EC_B5_029,
    EC_B5_030, EC_B5_03A, EC_B5_03B, EC_B5_03C, EC_B5_047, EC_B5_048, EC_B5_04B, EC_B5_04C, EC_B5_04D, EC_B5_04E,
    EC_B5_050, EC_B5_051, EC_B5_052, EC_B5_053, EC_B5_054, EC_B5_05A, EC_B5_05D, EC_B5_05F, EC_B5_060, EC_B5_067,
    EC_B5_068;

    /**
     * Public and static, so any code may change these flags at any time; they start as false.
     */
    public static boolean toggleFlag;
    public static boolean countingEnabled;
    public static boolean DEBUG;
    public static boolean toggled;
    public static boolean flag;
    public static boolean flowToggle;
}
