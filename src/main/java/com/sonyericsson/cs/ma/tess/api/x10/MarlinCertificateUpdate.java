package com.sonyericsson.cs.ma.tess.api.x10;

import com.sonyericsson.cs.ma.tess.api.ServiceException;

import java.io.InputStream;

/**
 * Implemented by the service that has a <code>MarlinCertificateUpdate</code> inside
 * {@link TessMobileProperties}.
 */
public interface MarlinCertificateUpdate {

    /**
     * Reports if a new piece of certificate data is available.
     *
     * @return True if a new certificate is available, otherwise false.
     * @throws ServiceException If checking the certificate failed.
     */
    boolean isNewCertificateAvailable() throws ServiceException;

    /**
     * Gets an input stream for a new certificate to be installed.
     *
     * @return The Marlin certificate to be installed into TA.
     * @throws ServiceException If TA data input stream creation fails.
     */
    InputStream getCertificateTAInputStream() throws ServiceException;
}
