/*
 * Contract for a device that exposes the communication channel it currently uses.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

/**
 * A connected device.
 */
public interface Device {

    GenericCommunicationChannel getActiveCommunicationChannel();
}
