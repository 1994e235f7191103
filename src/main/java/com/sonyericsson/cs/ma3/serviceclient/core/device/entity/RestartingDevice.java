package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A device that is being restarted.
 */
public interface RestartingDevice extends Device {
}
