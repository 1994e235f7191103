/*
 * Names the fields of the BHQLoader's information string and holds one public static int shared by
 * all keys.
 */
package com.sonyericsson.cs.device.io.bhq.protocol.utils;

/**
 * The fields of the information string of the BHQLoader.
 * 
 */
public enum BhqInfoKey {
    IMEI, CUSTOMIZATION_VERSION, CUSTOMIZATION_VARIANT, CUSTOMIZATION_ID, MODEL, SOFTWARE_ID, SOFTWARE_VERSION,
    BHQ_DLL_VERSION, SIMLOCK_STATUS, SECURITY_MODE;

    public static int flag;
}
