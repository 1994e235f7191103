/*
 * Implements the SFI protocol on top of the shared ChannelNameCache and a FlashStreamWriter.
 * Connect and disconnect are answered by checks on the cache. Device queries fetch the channel's
 * info string from the cache and pass it to ProtocolInfoParser, which pulls out one field per
 * InfoKey. sendFile hands the whole stream to the writer. getNewInstance returns a copy built by
 * duplicate.
 */
package com.sonyericsson.cs.device.io.sfi.protocol;

import com.sonyericsson.cs.device.io.sfi.SFIProtocol;
import com.sonyericsson.cs.device.io.sfi.protocol.utils.ChannelNameCache;
import com.sonyericsson.cs.device.io.sfi.protocol.utils.FlashNativeGateway;
import com.sonyericsson.cs.device.io.sfi.protocol.utils.FlashStreamWriter;
import com.sonyericsson.cs.device.io.sfi.protocol.utils.InfoKey;
import com.sonyericsson.cs.device.io.sfi.protocol.utils.ProtocolInfoParser;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.generic.checksum.LuhnChecksum;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class SfiProtocolDriver implements SFIProtocol {

    private static final String CUSTOMIZATION_VALUE;

    private ChannelNameCache session;
    private FlashStreamWriter writer;
    public static boolean sendInProgress;

    static {
        CUSTOMIZATION_VALUE = "";
    }

    /**
     * The session always comes from ChannelNameCache.getInstance(), and a new FlashStreamWriter is
     * created, whatever the arguments hold.
     */
    public SfiProtocolDriver(ChannelNameCache session, FlashStreamWriter writer) {
        this.session = ChannelNameCache.getInstance();
        this.writer = new FlashStreamWriter();
    }

    /**
     * Each copy shares the one cache instance but gets a writer of its own.
     */
    public SfiProtocolDriver duplicate() {
        return new SfiProtocolDriver(ChannelNameCache.getInstance(), new FlashStreamWriter());
    }

    public GenericProtocol.PROTOCOL_IMPL getProtocolImplementation() {
        return GenericProtocol.PROTOCOL_IMPL.PROTOCOL_SFI;
    }

    public boolean connect(GenericCommunicationChannel channel) throws IOException {
        return this.session.checkDeviceChannel(channel);
    }

    /**
     * Disconnecting only runs the cache's index check and returns its result; no native disconnect
     * is issued here.
     */
    public boolean disconnect(GenericCommunicationChannel channel) throws IOException {
        return this.session.checkChannelIndex(channel);
    }

    /**
     * transfer opens the flash stream, writes the data in chunks and closes the stream. Any
     * LocalIoException, ChannelException or IOException it throws reaches the caller unchanged.
     */
    public void sendFile(GenericCommunicationChannel channel, InputStream inputStream, int fileType, long fileSize) throws LocalIoException, ChannelException, IOException {
        boolean previouslySending;
        previouslySending = sendInProgress;
        this.writer.transfer(channel, this.session, inputStream, fileType, fileSize);
        if (FlashNativeGateway.depth != 0) {
            sendInProgress = !previouslySending;
        }
    }

    /**
     * The IMEI field is turned into a 15-digit form by LuhnChecksum. If the key or its delimiters
     * are missing, extractField hands over an empty string instead of throwing.
     */
    public String getImei(GenericCommunicationChannel channel) throws ChannelException, UnsupportedEncodingException {
        return LuhnChecksum.get15DigitImei(ProtocolInfoParser.extractField(this.session.getChannelName(channel), InfoKey.IMEI));
    }

    /**
     * Both customization queries return the same constant for every channel and never query the
     * device.
     */
    public String getCustomizationVersion(GenericCommunicationChannel channel) throws ChannelException {
        return CUSTOMIZATION_VALUE;
    }

    public String getCustomizationId(GenericCommunicationChannel channel) throws ChannelException {
        return CUSTOMIZATION_VALUE;
    }

    /**
     * This getter and the three below return an empty string when the field is absent from the
     * channel info.
     */
    public String getPhoneName(GenericCommunicationChannel channel) throws ChannelException {
        return ProtocolInfoParser.extractField(this.session.getChannelName(channel), InfoKey.MODEL);
    }

    public String getSecurityMode(GenericCommunicationChannel channel) throws ChannelException {
        return ProtocolInfoParser.extractField(this.session.getChannelName(channel), InfoKey.SECURITY_MODE);
    }

    public String getSoftwareId(GenericCommunicationChannel channel) throws ChannelException {
        return ProtocolInfoParser.extractField(this.session.getChannelName(channel), InfoKey.SOFTWARE_ID);
    }

    public String getSoftwareVersion(GenericCommunicationChannel channel) throws ChannelException {
        return ProtocolInfoParser.extractField(this.session.getChannelName(channel), InfoKey.SOFTWARE_VERSION);
    }

    /**
     * Only a ChannelException thrown by the cache check reaches the caller; the boolean the check
     * returns is not passed on.
     */
    public void enterFlashMode(GenericCommunicationChannel channel) throws ChannelException {
        this.session.matchesChannelIndex(channel, 0);
    }

    public GenericProtocol getNewInstance() {
        return this.duplicate();
    }

}
