/*
 * Lists the protocol plug-in's error codes as constants for the logging ErrorCode interface.
 */
package com.sonyericsson.cs.device.protocol.errors.codes;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes of the protocol plug-in.
 */
public enum ErrorCatalog implements ErrorCode
{
    EC_F4_004, EC_F4_005, EC_F4_00B, EC_F4_019, EC_F4_01A, EC_F4_01B, EC_F4_01F, EC_F4_020
}
