package com.sonyericsson.cs.ma.tess.api.protocols;

/**
 * The data areas of a device that {@link com.sonyericsson.cs.ma.tess.api.protocols.s1.S1Protocol} opens.
 */
public enum DataArea {
}
