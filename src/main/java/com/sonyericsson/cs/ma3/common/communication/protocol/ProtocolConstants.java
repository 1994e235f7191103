/*
 * Integer operation type codes, declared as interface constants; the values are sparse rather than
 * contiguous.
 */
package com.sonyericsson.cs.ma3.common.communication.protocol;

/**
 * Operation type codes.
 */
public interface ProtocolConstants {

    /**
     * Sentinel for no operation type; negative, so it never equals any of the positive codes
     * below.
     */
    public static final int TYPE_NONE = -1;

    public static final int TYPE_3 = 3;

    public static final int TYPE_4 = 4;

    public static final int TYPE_9 = 9;

    public static final int TYPE_11 = 11;

    public static final int TYPE_14 = 14;

    public static final int TYPE_15 = 15;

}
