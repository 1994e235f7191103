package com.sonyericsson.cs.logging;

import com.sonyericsson.cs.generic.annotation.PublicApi;

/**
 * Interface for enumerated error codes of loggers.
 */
@PublicApi
public interface ErrorCode {

}
