/*
 * Error code constants of the service runtime, usable wherever the logging ErrorCode type is
 * expected.
 */
package com.sonyericsson.cs.ma.tess.errors;

import com.sonyericsson.cs.logging.ErrorCode;

/** Error codes of the TESS service runtime. */
public enum ErrorCodes implements ErrorCode {
    EC_D0_010, EC_D0_012, EC_D0_013, EC_D0_015, EC_D0_016, EC_D0_017, EC_D0_018
}
