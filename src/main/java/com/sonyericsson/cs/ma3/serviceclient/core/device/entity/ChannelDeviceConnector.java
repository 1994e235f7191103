/*
 * Connects to a device over a given channel: a HandshakeFactory picks a handshake that fits the
 * channel, and running that handshake yields the DeviceHandshakeResult.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.device.handshake.DeviceHandshakeResult;
import com.sonyericsson.cs.device.handshake.GenericHandshake;
import com.sonyericsson.cs.device.handshake.HandshakeFactory;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * Opens a device connection on a communication channel: the handshake of the device gives its identification.
 */
public class ChannelDeviceConnector {

    private final GenericCommunicationChannel channel;

    public ChannelDeviceConnector(final GenericCommunicationChannel channel) {
        this.channel = channel;
    }

    public DeviceHandshakeResult connect() throws IOException {
        final GenericHandshake handshake = new HandshakeFactory().getHandshaker(channel);
        // When no handshake fits the channel, this fails with an IOException whose message is the
        // channel's device name, so callers handle one exception type for both failure cases.
        if (handshake == null) {
            throw new IOException(channel.getDeviceName());
        }
        return handshake.performHandshake(channel);
    }
}
