/*
 * Declares the operations on a phone running the BHQLoader. Each operation takes the
 * GenericCommunicationChannel of that phone, so a single implementation is not tied to one phone.
 * The operations are connecting and disconnecting, reading fields of the phone's information, and
 * sending an SDR file. The rest are startup, reset and shutdown, resetting counters, reading the
 * DRM status, and reading or writing NV items.
 */
package com.sonyericsson.cs.device.io.bhq;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Protocol towards the BHQLoader of a phone, through the native BHQ flash layer.
 * 
 */
public interface BHQProtocol extends GenericProtocol {

    boolean connect(GenericCommunicationChannel channel) throws IOException;

    boolean disconnect(GenericCommunicationChannel channel) throws IOException;

    /**
     * The only getter that also declares UnsupportedEncodingException.
     */
    String getImei(GenericCommunicationChannel channel) throws ChannelException, UnsupportedEncodingException;

    String getCustomizationVersion(GenericCommunicationChannel channel) throws ChannelException;

    String getCustomizationVariant(GenericCommunicationChannel channel) throws ChannelException;

    String getCustomizationId(GenericCommunicationChannel channel) throws ChannelException;

    String getPhoneName(GenericCommunicationChannel channel) throws ChannelException;

    String getSoftwareId(GenericCommunicationChannel channel) throws ChannelException;

    String getSoftwareVersion(GenericCommunicationChannel channel) throws ChannelException;

    String getLoaderVersion(GenericCommunicationChannel channel) throws ChannelException;

    boolean isSimlocked(GenericCommunicationChannel channel) throws ChannelException;

    String getSecMode(GenericCommunicationChannel channel) throws ChannelException;

    /**
     * Declares LocalIoException and ChannelException besides IOException, so callers can catch
     * each of them separately.
     */
    long sendSDRFile(GenericCommunicationChannel channel, InputStream inputStream, long expectedSize)
            throws LocalIoException, ChannelException, IOException;

    void startup(GenericCommunicationChannel channel) throws ChannelException;

    void reset(GenericCommunicationChannel channel) throws ChannelException;

    void shutdown(GenericCommunicationChannel channel) throws ChannelException;

    /**
     * Takes only the channel; no counter values are passed in.
     */
    void resetCounters(GenericCommunicationChannel channel) throws ChannelException;

    byte[] getDRMStatus(GenericCommunicationChannel channel) throws ChannelException;

    /**
     * NV items are named by an int id, and their data is passed as raw bytes.
     */
    void writeNVItem(GenericCommunicationChannel channel, int itemId, byte[] data) throws ChannelException;

    byte[] readNvItem(GenericCommunicationChannel channel, int itemId) throws ChannelException;
}
