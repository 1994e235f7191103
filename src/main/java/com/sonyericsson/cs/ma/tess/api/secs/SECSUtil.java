package com.sonyericsson.cs.ma.tess.api.secs;

import com.sonyericsson.cs.ma.tess.api.ServiceRuntimeException;

/**
 * Implemented by the service that has a TA and GuardCounter (SECS dongle) inside {@link TessMobileProperties}.
 */
public interface SECSUtil {

    /**
     * Ensures that SECS dongle secure memory is not corrupted.
     * @throws ServiceRuntimeException If either Guard Counter has not been created or dongle corruption is detected.
     */
    void ensureDongleReady() throws ServiceRuntimeException;
}
