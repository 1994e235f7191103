/*
 * Groups a stored statistics session with the executions that ran in it. Every field is final and
 * set once by the constructor, and only the session id and the executions are public. The
 * executions array and the extra-information map are kept by reference as given.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;
import java.util.Map;

/**
 * A statistics session kept in the local database: its record and the executions that ran in it.
 */
public class DataStatisticSession implements Serializable {

    private static final long serialVersionUID = 1L;

    public final long aSessionId;
    public final DataStatisticExecution[] aSessionExcecutions;
    private final String softwareType;
    private final String imei;
    private final String iccId;
    private final String statusText;
    private final int sentNumber;
    private final String modelNumber;
    private final String traceabilityId;
    /**
     * Kept here as text, while each execution keeps its state number as an int.
     */
    private final String stateNbr;
    private final String creationDate;
    private final Map<String, String> extraInformation;

    public DataStatisticSession(final long aSessionId, final String softwareType, final String imei,
            final DataStatisticExecution[] aSessionExcecutions, final String iccId, final String statusText,
            final int sentNumber, final String modelNumber, final String traceabilityId, final String stateNbr,
            final String creationDate, final Map<String, String> extraInformation) {
        this.aSessionId = aSessionId;
        this.softwareType = softwareType;
        this.imei = imei;
        this.aSessionExcecutions = aSessionExcecutions;
        this.iccId = iccId;
        this.statusText = statusText;
        this.sentNumber = sentNumber;
        this.modelNumber = modelNumber;
        this.traceabilityId = traceabilityId;
        this.stateNbr = stateNbr;
        this.creationDate = creationDate;
        this.extraInformation = extraInformation;
    }
}
