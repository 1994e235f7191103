/*
 * Device whose identifier value can be set by the caller.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A device whose identifier can be set.
 */
public interface IdentifiableDevice extends Device {

    void setIdentifierValue(String value);
}
