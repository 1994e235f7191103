package com.sonyericsson.cs.ma.domain.device;

/**
 * An identity of a device, such as its IMEI or MEID; its {@link #toString()} is the identity's text.
 */
public interface DeviceID {

    /**
     * @return the number of the device's model that the identity holds
     */
    ModelNumber getModelNumber();
}
