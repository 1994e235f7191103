// Stand-in for the Windows Device Manager's USB high speed settings.
package com.sonyericsson.cs.devicemanager;

/**
 * Stand-in for the Windows Device Manager's USB high speed settings (no such driver on this machine): high speed is
 * available only when the setting <code>devicemanager.usbhighspeed</code> says true; it is never on already, and
 * never disabled or suppressed by the user.
 */
public class DeviceManagerSettings {

    /**
     * @return Whether the USB high speed driver is available.
     */
    public boolean isHighSpeedAvailable() {
        return Boolean.getBoolean("devicemanager.usbhighspeed");
    }

    public boolean isHighSpeedSupported() {
        return isHighSpeedAvailable();
    }

    public boolean isEnabled() {
        return isHighSpeedAvailable();
    }

    public boolean isActive() {
        return isHighSpeedAvailable();
    }

    /**
     * @return Whether the phone is in USB high speed already, or the user has turned the switch off.
     */
    public boolean isHighSpeedActive() {
        return false;
    }

    public boolean isHighSpeedDisabled() {
        return isHighSpeedActive();
    }

    public boolean isHighSpeedEnabled() {
        return isHighSpeedActive();
    }

    public boolean isOverridden() {
        return isHighSpeedActive();
    }

    public boolean isRestartSuppressed() {
        return isHighSpeedActive();
    }
}
