/*
 * Parses the boot ROM's device information answer into its fields. The data needs at least six
 * bytes, and everything after the sixth is the IMEI.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frames;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;

/**
 * The device information of the boot ROM: CID (four bytes, least significant first), OTP locked status (one
 * byte), PAF (one byte) and the IMEI as text.
 */
public class DeviceInfo {

    private final int cid;
    private final boolean otpLocked;
    private final int paf;
    private final String imei;

    private DeviceInfo(int cid, boolean otpLocked, int paf, String imei) {
        this.cid = cid;
        this.otpLocked = otpLocked;
        this.paf = paf;
        this.imei = imei;
    }

    public static DeviceInfo parse(byte[] data) {
        // Example: data 78 56 34 12 01 05 followed by text gives CID 0x12345678, OTP locked true
        // (any nonzero byte counts as true) and PAF 5, masked to the range 0 to 255.
        return new DeviceInfo(ByteUtils.bytesToInt(ByteUtils.getSubByteArray(data, 0, 4), true), data[4] != 0,
                data[5] & 0xFF, new String(data, 6, data.length - 6, StandardCharset.ISO_8859_1_CHARSET));
    }

    public int getCid() {
        return cid;
    }

    public boolean getOtpLockedStatus() {
        return otpLocked;
    }

    public int getPaf() {
        return paf;
    }

    public String getImei() {
        return imei;
    }
}
