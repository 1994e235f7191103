/*
 * A value type for a USB vendor id and product id pair, compared field by field.
 */
package com.sonyericsson.cs.osdeviceservice.api;

import java.util.Locale;

/**
 * The USB vendor id and product id of a device.
 */
public class VidPid {
    private final int vid;
    private final int pid;

    public VidPid( int vid, int pid ) {
        this.vid = vid;
        this.pid = pid;
    }

    public int getVid() {
        return vid;
    }

    public int getPid() {
        return pid;
    }

    @Override
    public boolean equals( Object o ) {
        return o instanceof VidPid && ( ( VidPid ) o ).vid == vid && ( ( VidPid ) o ).pid == pid;
    }

    @Override
    public int hashCode() {
        // Puts vid in the high half and pid in the low half, so 0x0FCE and 0xD061 give 0x0FCED061.
        // Ids wider than 16 bits overlap, but the hash stays consistent with equals.
        return ( vid << 16 ) | pid;
    }

    /**
     * @return "VVVV:PPPP" in hexadecimal, the form the handshake services are registered under.
     */
    @Override
    public String toString() {
        // For example, 0x0FCE and 0xD061 print as '0FCE:D061'; values wider than four hex digits
        // print longer.
        return String.format( Locale.ENGLISH, "%04X:%04X", vid, pid );
    }
}
