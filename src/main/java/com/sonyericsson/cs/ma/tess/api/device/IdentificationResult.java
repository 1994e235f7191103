package com.sonyericsson.cs.ma.tess.api.device;

/**
 * The <code>IdentificationResult</code> carries the identifying result structure of a device.
 * Data injected into this structure are unavoidable to be correct. Hence,
 * performing the operation that resulted in this structure is done at the upper level.
 *
 * By design this class is immutable.
 * 
 */
public interface IdentificationResult {

    /**
     * checks for existence of IMEI.
     *
     * @return <code>String</code> the IMEI of the specified device.
     */
    String getIMEI();

    /**
     * checks for existence of MEID.
     *
     * @return <code>String</code> the MEID of the specified device
     * or null if there is no MEID.
     */
    String getMEID();

    /**
     * checks for existence of the TAC8 code.
     *
     * @return <code>String</code> the TAC8 code of the specified device.
     */
    String getTAC8();

    /**
     * checks for existence of the CID code.
     *
     * @return <code>int</code> the CID of the specified device.
     */
    int getCID();

    /**
     * Get the color of the device object of the device.
     *
     * @return Color of the device
     */
    Color getColor();

    /**
     * Returns the DRM key specified by the DRMKeys enum.
     *
     * @param drmKey which is requested
     * @return <code>String</code> of the requested DRM key
     */
    String getDRMKey(DRMKeys drmKey);

    /**
     * Get the Certificate Digital Authentication of the device.
     *
     * @return <code>String</code> of the CDA
     */
    String getCDA();

    /**
     * Get the Application SW Id of the device.
     *
     * @return <code>String</code> of the Application SW Id of the device
     */
    String getApplicationSoftwareID();

    /**
     * Get the Application SW Revision of the device.
     *
     * @return <code>String</code> of the Application SW Revision of the device
     */
    String getApplicationSoftwareRev();

    /**
     * Get the Boot of the device.
     *
     * @return <code>String</code> of the Boot SW Revision of the device
     */
    String getBoot();

    /**
     * Get an identifier from this IdentifyResult object.
     * If more than one property matches, the first match is returned.
     *
     * @param name - the identifier
     * @return <code>String</code> value of the identifier.
     */
    String getIdentifier(String name);

}
