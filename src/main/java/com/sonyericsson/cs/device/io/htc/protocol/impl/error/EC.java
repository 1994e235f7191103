/*
 * Names the HTC protocol error codes as ErrorCode constants.
 */
package com.sonyericsson.cs.device.io.htc.protocol.impl.error;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * Error codes of the HTC protocol.
 *
 */
public enum EC
implements ErrorCode {
   EC_F5_001, EC_F5_002, EC_F5_003, EC_F5_004
}
