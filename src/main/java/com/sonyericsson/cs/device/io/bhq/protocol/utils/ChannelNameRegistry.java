/*
 * Wraps a BhqFlashAccess and turns each call into a call on it by channel index. Methods that take
 * a GenericCommunicationChannel pass its getChannelIndex; the others take the index directly.
 * Results from the native layer are returned unchanged, and failures come back as the exceptions
 * it throws. A shared instance is built lazily over BhqFlashAccess.getInstance(), while the public
 * constructor lets a caller supply another access object.
 */
package com.sonyericsson.cs.device.io.bhq.protocol.utils;

import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * Channel based access to the native BHQ flash layer: the commands towards the BHQLoader of the phone behind a
 * channel.
 * 
 */
public class ChannelNameRegistry {

    /**
     * Created on the first getInstance call and kept for the life of the class.
     */
    private static ChannelNameRegistry instance;

    private final BhqFlashAccess access;

    /**
     * Constructor.
     * 
     * @param access
     *            the channel index based access to the native layer.
     */
    public ChannelNameRegistry(final BhqFlashAccess access) {
        this.access = access;
    }

    /**
     * Instance accessor.
     * 
     * @return the shared instance.
     */
    public static synchronized ChannelNameRegistry getInstance() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new ChannelNameRegistry(BhqFlashAccess.getInstance());
        }
        return instance;
    }

    /**
     * Connects to the phone on the channel.
     * 
     * @param channel
     *            the channel of the phone.
     * @return true on success.
     * @throws IOException
     *             on native layer failure.
     */
    public boolean isChannelBusy(final GenericCommunicationChannel channel) throws IOException {
        // The boolean is the native connect result as it stands, and this object keeps no
        // connection state of its own.
        return access.connect(channel.getChannelIndex());
    }

    /**
     * Disconnects from the phone on the channel.
     * 
     * @param channel
     *            the channel of the phone.
     * @return true on success.
     * @throws IOException
     *             on native layer failure.
     */
    public boolean isChannelEnabled(final GenericCommunicationChannel channel) throws IOException {
        // Returns access.disconnect for the index unchanged. No connection state is tracked here,
        // so calls in any order go straight through.
        return access.disconnect(channel.getChannelIndex());
    }

    /**
     * Reads the information string of the phone on the channel.
     * 
     * @param channel
     *            the channel of the phone.
     * @return the information string.
     * @throws ChannelException
     *             on native layer failure.
     */
    public String getChannelName(final GenericCommunicationChannel channel) throws ChannelException {
        return access.getInfo(channel.getChannelIndex());
    }

    /**
     * Changes the state of the phone.
     * 
     * @param channelIndex
     *            the index of the channel of the phone.
     * @param state
     *            the state to change to.
     * @return true on success.
     * @throws ChannelException
     *             on native layer failure.
     */
    public boolean matchesChannel(final int channelIndex, final int state) throws ChannelException {
        // channelIndex and state go to the native layer unchanged, with no range check here.
        return access.changeState(channelIndex, state);
    }

    /**
     * @return the data that the call time and slider counters are reset with: zero.
     */
    public byte[] getSeedBytes() {
        // Returns a new two byte array on each call, so a caller that changes it affects no other
        // caller.
        return new byte[2];
    }

    /**
     * Reads the DRM status of the phone on the channel.
     * 
     * @param channel
     *            the channel of the phone.
     * @return the DRM status.
     * @throws ChannelException
     *             on native layer failure.
     */
    public byte[] getChannelBytes(final GenericCommunicationChannel channel) throws ChannelException {
        // The status bytes come straight from the native layer and are not interpreted here.
        return access.getDrmStatus(channel.getChannelIndex());
    }

    /**
     * Writes a NV item.
     * 
     * @param channelIndex
     *            the index of the channel of the phone.
     * @param item
     *            the id of the NV item.
     * @param data
     *            the data of the item.
     * @return true on success.
     * @throws ChannelException
     *             on native layer failure.
     */
    public boolean writeChannelPayload(final int channelIndex, final int item, final byte[] data)
            throws ChannelException {
        // Unlike the methods that take a channel, this method and readChannelPayload need the
        // caller to supply the channel index already resolved.
        return access.setNvItemData(channelIndex, item, data);
    }

    /**
     * Reads a NV item.
     * 
     * @param channelIndex
     *            the index of the channel of the phone.
     * @param item
     *            the id of the NV item.
     * @return the data of the item.
     * @throws ChannelException
     *             on native layer failure.
     */
    public byte[] readChannelPayload(final int channelIndex, final int item) throws ChannelException {
        return access.getNvItemData(channelIndex, item);
    }
}
