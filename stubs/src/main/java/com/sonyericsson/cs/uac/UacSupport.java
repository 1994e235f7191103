// Stand-in for the Windows UAC prompt switch.
package com.sonyericsson.cs.uac;

/**
 * Stand-in for the Windows UAC prompt switch of this process: it only keeps the choice.
 */
public final class UacSupport {

    private static volatile boolean enabled = true;

    private UacSupport() {
    }

    /**
     * Turns the elevation prompts of this process on or off.
     */
    public static void setEnabled(boolean enabled) {
        UacSupport.enabled = enabled;
    }
}
