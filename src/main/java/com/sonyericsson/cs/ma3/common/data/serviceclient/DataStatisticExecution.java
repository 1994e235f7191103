/*
 * Collects the statistics of one service execution on the client: script and domain, state and
 * result, device identity, free-form notes, diagnostic results, tracking identifiers and the
 * software versions read from the device. A record is either built empty and filled through its
 * setters as the run goes on, or rebuilt in one call from a stored row, in which case it also
 * carries that row's id. The software versions live in a list keyed by sequence number, type and
 * context; getDeviceSoftwareInfo both searches and extends that list.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The statistics of one service execution, sent to the server.
 */
public class DataStatisticExecution implements Serializable {

    private static final long serialVersionUID = 1L;

    private String communicatorType;
    private long creationDate;
    private int createdOnClientTimeZoneOffset;
    private long scriptId;
    private long domainId;
    private long scriptVersion;
    private String exitState;
    private int stateNbr;
    private int result;
    /**
     * Final and appended to rather than replaced, so notes from several steps add up in call
     * order.
     */
    private final StringBuilder otherInformation = new StringBuilder();
    private Long productId;
    private String imei;
    private String meid;
    private String model;
    private String dongleId;
    private long salesItemId;
    private long scriptErrorRowNumber;
    /**
     * Final; this class only adds to it, and the getter hands out this same list.
     */
    private final List<DiagnosticTestCaseResult> diagnosticTestResults = new ArrayList<DiagnosticTestCaseResult>();
    private String cid;
    private String otpCid;
    private String accessorySerialNumber;
    private String drmKeys;
    /**
     * Not final, unlike the other lists: setTrackingIdentifiers replaces it wholesale, and the
     * replacement may be null.
     */
    private List<TrackingIdentifier> trackingIdentifiers = new ArrayList<TrackingIdentifier>();
    private final List<DeviceSoftwareInfo> softwareInfo = new ArrayList<DeviceSoftwareInfo>();
    private int localDbId;

    /**
     * Starts with every number at 0, every text and the product id at null, and every list empty.
     */
    public DataStatisticExecution() {
    }

    /**
     * A record read back from the local database.
     *
     * @param storedRow flag of the stored row; the record keeps no such state
     * @param salesItemId the sales item id in text, as the store keeps it; null if none was stored
     * @param localDbId the record's id in the local database
     */
    public DataStatisticExecution(final String communicatorType, final String imei, final boolean storedRow,
            final int result, final int stateNbr, final String model, final long scriptId, final long domainId,
            final String otherInformation, final long scriptVersion, final long scriptErrorRowNumber,
            final String dongleId, final String cid, final String otpCid, final String salesItemId,
            final String exitState, final int localDbId, final List<DiagnosticTestCaseResult> diagnosticTestResults,
            final Long productId, final String accessorySerialNumber, final String drmKeys, final String meid) {
        this.communicatorType = communicatorType;
        this.imei = imei;
        this.result = result;
        this.stateNbr = stateNbr;
        this.model = model;
        this.scriptId = scriptId;
        this.domainId = domainId;
        // StringBuilder.append writes the text null for a null argument, so a missing stored note
        // reads back as that text, not as empty.
        this.otherInformation.append(otherInformation);
        this.scriptVersion = scriptVersion;
        this.scriptErrorRowNumber = scriptErrorRowNumber;
        this.dongleId = dongleId;
        this.cid = cid;
        this.otpCid = otpCid;
        // Long.parseLong throws NumberFormatException for text that is not a decimal long, e.g.
        // "12a". A null value leaves the field at 0, which getSalesItemId returns as "0".
        if (salesItemId != null) {
            this.salesItemId = Long.parseLong(salesItemId);
        }
        this.exitState = exitState;
        this.localDbId = localDbId;
        // The given results are copied into this record's own list, so later changes to the
        // caller's list do not show here. A null list makes addAll throw NullPointerException.
        this.diagnosticTestResults.addAll(diagnosticTestResults);
        this.productId = productId;
        this.accessorySerialNumber = accessorySerialNumber;
        this.drmKeys = drmKeys;
        this.meid = meid;
    }

    /**
     * @return the record's id in the local database; 0 if it was not read from there
     */
    public int getLocalDbId() {
        return localDbId;
    }

    public void setCommunicatorType(final String type) {
        this.communicatorType = type;
    }

    public String getCommunicatorType() {
        return communicatorType;
    }

    /**
     * Sets the date and the time-zone offset in one call, so the two stay paired.
     */
    public void setCreatedOnClientDate(final long date, final int timeZoneOffset) {
        this.creationDate = date;
        this.createdOnClientTimeZoneOffset = timeZoneOffset;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public int getCreatedOnClientTimeZoneOffset() {
        return createdOnClientTimeZoneOffset;
    }

    public void setScriptId(final long id) {
        this.scriptId = id;
    }

    public long getScriptId() {
        return scriptId;
    }

    public void setDomainId(final long id) {
        this.domainId = id;
    }

    public long getDomainId() {
        return domainId;
    }

    public void setScriptVersion(final long version) {
        this.scriptVersion = version;
    }

    public long getScriptVersion() {
        return scriptVersion;
    }

    public void setCurrentExitState(final String state) {
        this.exitState = state;
    }

    public String getExitState() {
        return exitState;
    }

    public void setStatemachineState(final int state) {
        this.stateNbr = state;
    }

    public int getStateNbr() {
        return stateNbr;
    }

    public int getResult() {
        return result;
    }

    public void setResult(final int value) {
        this.result = value;
    }

    /**
     * @return the software info of the index, key and context; a new one if none is and create is set, else null
     */
    public DeviceSoftwareInfo getDeviceSoftwareInfo(final int index, final String key,
            final DeviceUpdateContext context, final boolean create) {
        // Linear search; an entry matches only when its index, type and context all match.
        // String.valueOf turns a null key or type into the text null, so a null key finds an entry
        // with a null type instead of throwing. Context is compared by identity, which works for
        // enum constants, and null matches null.
        for (DeviceSoftwareInfo info : softwareInfo) {
            if (info.sequenceNumber == index && String.valueOf(key).equals(String.valueOf(info.swType))
                    && info.deviceUpdateContext == context) {
                return info;
            }
        }
        if (!create) {
            return null;
        }
        // The new entry is appended, so a second call with the same index, key and context finds
        // it instead of adding a duplicate. Its number and version start null, so isEmpty is true
        // until one is set.
        final DeviceSoftwareInfo info = new DeviceSoftwareInfo(index, key, context);
        softwareInfo.add(info);
        return info;
    }

    public List<DeviceSoftwareInfo> getAllSwInfoList() {
        // Returns the live list; changes made through it alter this record.
        return softwareInfo;
    }

    public void addOtherInformation(final String information) {
        // Appends with no separator: adding "a" then "b" reads back as "ab".
        otherInformation.append(information);
    }

    public String getOtherInformation() {
        return otherInformation.toString();
    }

    public void setProductId(final Long id) {
        this.productId = id;
    }

    public Long getProductId() {
        return productId;
    }

    public void setIMEI(final String value) {
        this.imei = value;
    }

    public String getIMEI() {
        return imei;
    }

    public void setMEID(final String value) {
        this.meid = value;
    }

    public String getMEID() {
        return meid;
    }

    public void setModel(final String value) {
        this.model = value;
    }

    public String getModel() {
        return model;
    }

    public void setDongleId(final String id) {
        this.dongleId = id;
    }

    public String getDongleId() {
        return dongleId;
    }

    public void setSalesItemId(final long id) {
        this.salesItemId = id;
    }

    /**
     * @return the sales item id as the record keeps it, in text
     */
    public String getSalesItemId() {
        // Text form of the stored long; a record with no sales item gives "0".
        return String.valueOf(salesItemId);
    }

    public void setErrorOnRow(final long row) {
        this.scriptErrorRowNumber = row;
    }

    public long getScriptErrorRowNumber() {
        return scriptErrorRowNumber;
    }

    public void addDiagnosticTestResults(final List<DiagnosticTestCaseResult> results) {
        diagnosticTestResults.addAll(results);
    }

    public List<DiagnosticTestCaseResult> getDiagnosticTestResults() {
        return diagnosticTestResults;
    }

    public void setCid(final String value) {
        this.cid = value;
    }

    public String getCid() {
        return cid;
    }

    public void setOtpCid(final String value) {
        this.otpCid = value;
    }

    public String getOtpCid() {
        return otpCid;
    }

    public void setAccessorySerialNumber(final String value) {
        this.accessorySerialNumber = value;
    }

    public String getAccessorySerialNumber() {
        return accessorySerialNumber;
    }

    public void setDRMKeys(final String keys) {
        this.drmKeys = keys;
    }

    public String getDRMKeysAsString() {
        return drmKeys;
    }

    public List<TrackingIdentifier> getTrackingIdentifiers() {
        return trackingIdentifiers;
    }

    /**
     * Stores the list by reference, not as a copy.
     */
    public void setTrackingIdentifiers(final List<TrackingIdentifier> identifiers) {
        this.trackingIdentifiers = identifiers;
    }

    /**
     * A software version read from the device.
     */
    public static class DeviceSoftwareInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * These three form the lookup key of getDeviceSoftwareInfo, so they are final; only the
         * number and the version change after creation.
         */
        private final int sequenceNumber;
        private final String swType;
        private final DeviceUpdateContext deviceUpdateContext;
        private String swNumber;
        private String swVersion;

        public DeviceSoftwareInfo(final int sequenceNumber, final String swType,
                final DeviceUpdateContext deviceUpdateContext) {
            this.sequenceNumber = sequenceNumber;
            this.swType = swType;
            this.deviceUpdateContext = deviceUpdateContext;
        }

        public int getSequenceNumber() {
            return sequenceNumber;
        }

        public String getSwType() {
            return swType;
        }

        public DeviceUpdateContext getDeviceUpdateContext() {
            return deviceUpdateContext;
        }

        public void setSwNumber(final String number) {
            this.swNumber = number;
        }

        public String getSwNumber() {
            return swNumber;
        }

        public void setSwVersion(final String version) {
            this.swVersion = version;
        }

        public String getSwVersion() {
            return swVersion;
        }

        /**
         * True until a number or a version is set.
         */
        public boolean isEmpty() {
            return swNumber == null && swVersion == null;
        }
    }
}
