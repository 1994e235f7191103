/*
 * Lists the SFI protocol error codes as constants reported through the logging ErrorCode
 * interface.
 */
package com.sonyericsson.cs.device.io.sfi.protocol.errors;

/**
 * Error codes of the SFI protocol.
 */
public enum ErrorCode implements com.sonyericsson.cs.logging.ErrorCode {
    EC_F9_B00, EC_F9_B01, EC_F9_B02, EC_F9_B03, EC_F9_B04, EC_F9_B05, EC_F9_B06, EC_F9_B07, EC_F9_B08, EC_F9_B09,
    EC_F9_B0A, EC_F9_B0B
}
