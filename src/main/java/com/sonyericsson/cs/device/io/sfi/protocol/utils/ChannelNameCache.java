/*
 * Maps channel operations onto the FlashNativeGateway singleton. Connecting uses the channel's
 * device name and the fixed baud rate, while disconnecting, reading information and changing state
 * address the phone by the channel's index. The class keeps no state besides its own instance, so
 * every call goes straight to the native layer.
 */
package com.sonyericsson.cs.device.io.sfi.protocol.utils;

import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * Channel based access to the native SFI flash layer: the commands towards the phone behind a channel.
 */
public class ChannelNameCache {

    /** The baud rate of the COM port of the phone. */
    public static final int BAUD_RATE = 115200;

    /**
     * Created lazily by getInstance under the class lock, so every caller shares one instance.
     */
    private static ChannelNameCache instance;

    /**
     * @return the shared instance.
     */
    public static synchronized ChannelNameCache getInstance() {
        if (instance == null) {
            instance = new ChannelNameCache();
        }
        return instance;
    }

    /**
     * Connects to the phone on the COM port of the channel.
     */
    public boolean checkDeviceChannel(GenericCommunicationChannel channel) throws IOException {
        // Only connect passes the port name; every other call identifies the phone by the
        // channel's index instead.
        return FlashNativeGateway.getInstance().connect(channel.getDeviceName(), BAUD_RATE);
    }

    /**
     * Disconnects from the phone on the channel.
     */
    public boolean checkChannelIndex(GenericCommunicationChannel channel) throws IOException {
        return FlashNativeGateway.getInstance().disconnect(channel.getChannelIndex());
    }

    /**
     * Reads the information string of the phone on the channel.
     */
    public String getChannelName(GenericCommunicationChannel channel) throws ChannelException {
        return FlashNativeGateway.getInstance().getInfo(channel.getChannelIndex());
    }

    /**
     * Changes the state of the phone on the channel (the STATE_CHANGE_ constants of the native layer).
     */
    public boolean matchesChannelIndex(GenericCommunicationChannel channel, int state) throws ChannelException {
        return FlashNativeGateway.getInstance().changeState(channel.getChannelIndex(), state);
    }
}
