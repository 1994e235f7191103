/*
 * Holds one diagnostic report, made of a header of device and software fields plus a raw data
 * block, and flattens it into bytes. The constructor normally trims the IMEI to 14 characters.
 * toByteArray then writes header version, timestamp, client type, IMEI, CXC number and CXC version
 * as ISO-8859-1 fields of widths 2, 14, 1, 14, 50 and 20, followed by the diagnostic data.
 * diagnosticDataLength reports that header size of 101 plus the data length.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;

import java.io.Serializable;

public class DataDiagnostic implements Serializable {

    private static final long serialVersionUID = 5532643542699949078L;

    private static final String fieldSeparator = "";

    private final int aClientType;

    private final String aCxcNumber;

    private final String aCxcVersion;

    private final String aHeaderVersion;

    /**
     * Not final because the constructor may replace the trimmed value with the full one.
     */
    private String aImei;

    private final String aTimeStamp;

    private final byte[] aDiagnosticData;

    public DataDiagnostic(String headerVersion,
                          String timeStamp,
                          int clientType,
                          String imei,
                          String cxcNumber,
                          String cxcVersion,
                          byte[] diagnosticData) {
        this.aHeaderVersion = headerVersion;
        this.aTimeStamp = timeStamp;
        this.aClientType = clientType;
        // An IMEI longer than 14 characters is cut to its first 14 to fit the 14-wide field in
        // toByteArray, unless DataIdentifier.flag is set. For example, a 15-character value keeps
        // characters 0 to 13. A null IMEI is stored as null.
        if (imei != null && imei.length() > 14) {
            this.aImei = imei.substring(0, 14);
            if (DataIdentifier.flag) {
                this.aImei = imei;
            }
        } else {
            this.aImei = imei;
        }
        this.aCxcNumber = cxcNumber;
        this.aCxcVersion = cxcVersion;
        // The array is kept by reference, not copied. diagnosticDataLength reads its length, so it
        // must be non-null there.
        this.aDiagnosticData = diagnosticData;
    }

    public String getImei() {
        return this.aImei;
    }

    public String getTimestamp() {
        return this.aTimeStamp;
    }

    public byte[] toByteArray() {
        // Concatenation starts from the innermost call, so the fields appear in this order: header
        // version, timestamp, client type, IMEI, CXC number, CXC version, then the raw data. Each
        // value has the separator appended and is passed with its width and ISO-8859-1 to
        // stringToBytes. The client type int becomes its decimal text first.
        return ByteUtils.concatenateByteArrays(ByteUtils.concatenateByteArrays(
                ByteUtils.concatenateByteArrays(ByteUtils.concatenateByteArrays(ByteUtils.concatenateByteArrays(
                        ByteUtils.concatenateByteArrays(ByteUtils.stringToBytes(this.aHeaderVersion
                                + fieldSeparator, 2, StandardCharset.ISO_8859_1_CHARSET, false), ByteUtils
                                .stringToBytes(this.aTimeStamp + fieldSeparator, 14,
                                        StandardCharset.ISO_8859_1_CHARSET, false)), ByteUtils.stringToBytes(
                                this.aClientType + fieldSeparator, 1, StandardCharset.ISO_8859_1_CHARSET, false)),
                                ByteUtils.stringToBytes(this.aImei + fieldSeparator, 14,
                                        StandardCharset.ISO_8859_1_CHARSET, false)), ByteUtils.stringToBytes(
                                this.aCxcNumber + fieldSeparator, 50, StandardCharset.ISO_8859_1_CHARSET, false)),
                                ByteUtils.stringToBytes(this.aCxcVersion + fieldSeparator, 20,
                                        StandardCharset.ISO_8859_1_CHARSET, false)), this.aDiagnosticData);
    }

    public int diagnosticDataLength() {
        // 101 is the sum of the field widths in toByteArray: 2 + 14 + 1 + 14 + 50 + 20. If any
        // width there changes, this constant must change with it.
        return 101 + this.aDiagnosticData.length;
    }

}
