package com.sonyericsson.cs.ma.tess.api.statistics;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;

import java.util.List;

/**
 * Implemented by the service that has diagnostic abilities inside {@link TessMobileProperties}.
 */
public interface DiagnosticsUtil {

    /**
     * Diagnostics enabling flag.
     * @return True if diagnostics are enabled, otherwise False.
     */
    boolean isDiagnosticsEnabled();

    /**
     * Stores diagnostic data to phone.
     * @param unitType Type of unit where the data originated from.
     * @param dataType Type of data stored.
     * @param fileExtension Extension of the file name.
     * @param data Data to be stored to phone.
     * @param unitName Name of the unit where diagnostic data has realized.
     * @throws ServiceException Service exception if diagnostic data can not be stored.
     */
    void storeDiagnostic(String unitType, String dataType, String fileExtension, byte[] data, String unitName)
    								throws ServiceException;

    /**
     * Creates diagnostic data using provided TA units.
     * @param units List of TA units to be checked and diagnosed.
     * @return Array of resulting diagnostic output.
     * @throws ServiceException Service exception if diagnostic data can not be created.
     */
    byte[] createDiagnosticData(List<TAUnit> units) throws ServiceException;

}
