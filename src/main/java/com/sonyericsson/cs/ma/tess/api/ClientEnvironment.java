package com.sonyericsson.cs.ma.tess.api;

/**
 * A <code>ClientEnvironment</code> gives information about the client's
 * processor architecture and environment needed when loading plug-ins etc.
 */
public interface ClientEnvironment {

    /**
     * Checks if client environment supports USB High Speed.
     * If environment supports USB High Speed - this method will also return true starting
     * from Super Speed environments, since Super Speed is backward compatible to the High
     * Speed protocol
     *
     * @return <b>true</b> if USB High Speed is supported, <b>false</b> otherwise
     */
    boolean isUSBHighSpeedEnabled();

    /**
     * Checks if client environment supports swap.
     * 
     * @return <b>true</b> if swap is supported, <b>false</b> otherwise
     */
    boolean isSwapEnabled();
}
