// Stand-in for the Windows check for the Device Manager software.
package com.sonyericsson.cs.devicemanager;

/**
 * Stand-in for the Windows check of whether the Device Manager software is installed. There is none on this
 * machine unless the setting <code>devicemanager.available</code> says true.
 */
public class DeviceManagerCheck {

    /**
     * @return Whether Device Manager is present.
     */
    public boolean isAvailable() {
        return Boolean.getBoolean("devicemanager.available");
    }
}
