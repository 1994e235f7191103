/*
 * Lists the BHQ protocol's error codes as enum constants that implement the logging ErrorCode
 * interface.
 */
package com.sonyericsson.cs.device.io.bhq.protocol.error;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes of the BHQ protocol.
 * 
 */
public enum BhqErrorCode implements ErrorCode {
    EC_F9_A00, EC_F9_A01, EC_F9_A02, EC_F9_A07, EC_F9_A08, EC_F9_A09, EC_F9_A0A, EC_F9_A0B, EC_F9_A0C, EC_F9_A0D,
    EC_F9_A0E, EC_F9_A0F
}
