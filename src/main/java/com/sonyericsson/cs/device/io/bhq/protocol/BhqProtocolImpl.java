package com.sonyericsson.cs.device.io.bhq.protocol;

import com.sonyericsson.cs.device.io.bhq.BHQProtocol;
import com.sonyericsson.cs.device.io.bhq.protocol.utils.BHQFlashNativeLayer;
import com.sonyericsson.cs.device.io.bhq.protocol.utils.BhqFlashAccess;
import com.sonyericsson.cs.device.io.bhq.protocol.utils.BhqInfoKey;
import com.sonyericsson.cs.device.io.bhq.protocol.utils.BhqResponseParser;
import com.sonyericsson.cs.device.io.bhq.protocol.utils.ChannelDataTransfer;
import com.sonyericsson.cs.device.io.bhq.protocol.utils.ChannelNameRegistry;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol.PROTOCOL_IMPL;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.checksum.LuhnChecksum;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Bhq protocol implementation.
 * 
 */
public class BhqProtocolImpl implements BHQProtocol {
    
    /** 
     * Timeout for flashing.
     */
    public static final long SDR_TIMEOUT_MS = 60000;

    private ChannelNameRegistry transport;
    private ChannelDataTransfer sdrSender;
    
    public static boolean flipFlag;
    
    private static final String strings = decode("");
    
    /**
     * Constructor.
     * 
     * @param transport
     *            transport layer for commands directly towards the BHQLoader.
     * @param sdrSender
     *            utility for sending files to the BHQLoader.
     */
    public BhqProtocolImpl(ChannelNameRegistry transport, final ChannelDataTransfer sdrSender) {
        this.transport = transport;
        this.sdrSender = sdrSender;
    }

    /**
     * Decodes an obfuscated string constant.
     * 
     * @param encoded
     *            the encoded string.
     * @return the decoded string.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 123;
                break;
            case 1:
                key = 7;
                break;
            case 2:
                key = 21;
                break;
            case 3:
                key = 71;
                break;
            default:
                key = 72;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public BhqProtocolImpl createDefault() {
        ChannelNameRegistry transportt = ChannelNameRegistry.getInstance();
        ChannelDataTransfer sdrSenderr = new ChannelDataTransfer();
        return new BhqProtocolImpl(transportt, sdrSenderr);
    }

    @Override
    public PROTOCOL_IMPL getProtocolImplementation() {
        return PROTOCOL_IMPL.PROTOCOL_BHQ;
    }

    /**
     * Connects to the phone on the given channel.
     * 
     * @param channel
     *            Channel to connect.
     * @return true if successful.
     * @throws IOException
     *             if connecting fails.
     */
    @Override
    public boolean connect(final GenericCommunicationChannel channel) throws IOException {
        return transport.isChannelBusy(channel);
    }

    /**
     * Disconnects from the phone on the given channel.
     * 
     * @param channel
     *            Channel to disconnect.
     * @return true if successful.
     * @throws IOException
     *             if disconnecting fails.
     */
    @Override
    public boolean disconnect(GenericCommunicationChannel channel) throws IOException {
        return transport.isChannelEnabled(channel);
    }

    /**
     * Reads the IMEI from the info response of the phone and returns it as 15 digits.
     * 
     * @param channel
     *            Phone to extract information from.
     * @return the 15 digit IMEI.
     * @throws ChannelException
     *             on channel failure.
     * @throws UnsupportedEncodingException
     *             if the IMEI cannot be converted.
     */
    @Override
    public String getImei(GenericCommunicationChannel channel) throws ChannelException, UnsupportedEncodingException {
        String id =
                BhqResponseParser.extractValue(transport.getChannelName(channel), BhqInfoKey.IMEI);
        return LuhnChecksum.get15DigitImei(id);
    }

    /**
     * Gets the customization version from the response from the phone.
     * 
     * @param channel
     *            Phone to extract information from.
     * 
     * @return the customization version.
     * @throws ChannelException
     *             on channel failure.
     */
    @Override
    public String getCustomizationVersion(GenericCommunicationChannel channel) throws ChannelException {
        return BhqResponseParser.extractValue(transport.getChannelName(channel), BhqInfoKey.CUSTOMIZATION_VERSION);
    }

    /**
     * Gets the variant from the response from the phone.
     * 
     * @param channel
     *            Phone to extract information from.
     * 
     * @return a full variant name.
     * @throws ChannelException
     *             on channel failure.
     */
    @Override
    public String getCustomizationVariant(GenericCommunicationChannel channel) throws ChannelException {
        return BhqResponseParser.extractValue(transport.getChannelName(channel), BhqInfoKey.CUSTOMIZATION_VARIANT);
    }

    /**
     * Gets the customization id from the response from the phone.
     * 
     * @param channel
     *            Phone to extract information from.
     * 
     * @return a Customization ID.
     * @throws ChannelException
     *             on channel failure.
     */
    @Override
    public String getCustomizationId(GenericCommunicationChannel channel) throws ChannelException {
        return BhqResponseParser.extractValue(transport.getChannelName(channel), BhqInfoKey.CUSTOMIZATION_ID);
    }

    /**
     * Returns the product name.
     * 
     * @param channel
     *            Phone to extract information from.
     * @return the product name.
     * @throws ChannelException
     *             on channel failure.
     */
    @Override
    public String getPhoneName(GenericCommunicationChannel channel) throws ChannelException {
        return BhqResponseParser.extractValue(transport.getChannelName(channel), BhqInfoKey.MODEL);
    }

    @Override
    public String getSoftwareId(GenericCommunicationChannel channel) throws ChannelException {
        return BhqResponseParser.extractValue(transport.getChannelName(channel), BhqInfoKey.SOFTWARE_ID);
    }

    /**
     * Returns the software version.
     * 
     * @param channel
     *            Phone to extract information from.
     * @return the software version.
     * @throws ChannelException
     *             on channel failure.
     */
    @Override
    public String getSoftwareVersion(GenericCommunicationChannel channel) throws ChannelException {
        return BhqResponseParser.extractSoftwareVersion(transport.getChannelName(channel));
    }

    /**
     * Returns the loader version.
     * 
     * @param channel
     *            phone to extract info from.
     * @return the bhq loader version of the connected phone.
     * @throws ChannelException
     *             if extraction fails.
     */
    @Override
    public String getLoaderVersion(GenericCommunicationChannel channel) throws ChannelException {
        return BhqResponseParser.extractValue(transport.getChannelName(channel), BhqInfoKey.BHQ_DLL_VERSION);
    }

    /**
     * Extracts the lock status from the info response.
     * 
     * @param channel
     *            Phone to extract information from.
     * @return returns true if the phone has a simlock.
     * @throws ChannelException
     *             on channel failure.
     */
    @Override
    public boolean isSimlocked(GenericCommunicationChannel channel) throws ChannelException {
        return !(BhqResponseParser.extractValue(transport.getChannelName(channel), BhqInfoKey.SIMLOCK_STATUS))
                .equalsIgnoreCase(strings);
    }

    /**
     * Returns the current security mode of the phone.
     * 
     * @return the security mode.
     * @throws ChannelException
     *             on channel failure.
     */
    @Override
    public String getSecMode(GenericCommunicationChannel channel) throws ChannelException {
        return BhqResponseParser.extractValue(transport.getChannelName(channel), BhqInfoKey.SECURITY_MODE);
    }

    /**
     * Sends a file to BHQLoader.
     * 
     * @param channel
     *            connected cable to send file to.
     * @param inputStream
     *            input stream containing the file to be sent.
     * @param expectedSize
     *            expected size of the input stream.
     * @return a recommended timeout to wait after sending.
     * @throws LocalIoException
     *             on local failure.
     * @throws ChannelException
     *             If writing to cable failed.
     * @throws IOException
     *             If reading from the inputstream failed.
     */
    @Override
    public long sendSDRFile(GenericCommunicationChannel channel, final InputStream inputStream, long expectedSize)
            throws LocalIoException, ChannelException, IOException {
        sdrSender.transfer(channel, transport, inputStream, expectedSize);
        return SDR_TIMEOUT_MS;
    }

    /**
     * Signals the phone to start up.
     * 
     * @throws ChannelException
     *             if the command could not be sent.
     */
    @Override
    public void startup(GenericCommunicationChannel channel) throws ChannelException {
        transport.matchesChannel(channel.getChannelIndex(), BHQFlashNativeLayer.STATE_CHANGE_FTM_TO_ONLINE);
    }

    /**
     * Performs a phone reset.
     * 
     * @throws ChannelException
     *             if the command could not be sent.
     */
    @Override
    public void reset(GenericCommunicationChannel channel) throws ChannelException {
        transport.matchesChannel(channel.getChannelIndex(), BHQFlashNativeLayer.STATE_CHANGE_FTM_DO_REBOOT);
    }

    /**
     * Signals the phone to shut down.
     * 
     * @throws ChannelException
     *             if the command could not be sent.
     */
    @Override
    public void shutdown(GenericCommunicationChannel channel) throws ChannelException {
        transport.matchesChannel(channel.getChannelIndex(), BHQFlashNativeLayer.STATE_CHANGE_FTM_TO_SHUTDOWN);
    }

    /**
     * Resets both the call time and slider counters by writing to the call time and slider NV items.
     * 
     * @param channel
     *            phone to reset the call time and slider counters of.
     * @throws ChannelException
     *             if writing fails.
     */
    @Override
    public void resetCounters(GenericCommunicationChannel channel) throws ChannelException {
        boolean temp = flipFlag;
        byte[] data = transport.getSeedBytes();
        writeNVItem(channel, BHQFlashNativeLayer.NV_ITEM_CALLTIME, data);
        writeNVItem(channel, BHQFlashNativeLayer.NV_ITEM_CALLTIME, new byte[0]);
        writeNVItem(channel, BHQFlashNativeLayer.NV_ITEM_SLIDER,
                ByteUtils.getSubByteArray(data, 1, data.length - 1));
        writeNVItem(channel, BHQFlashNativeLayer.NV_ITEM_SLIDER, new byte[0]);
        if (temp) {
            BhqFlashAccess.flag = !BhqFlashAccess.flag;
        }
    }

    @Override
    public byte[] getDRMStatus(GenericCommunicationChannel channel) throws ChannelException {
        return transport.getChannelBytes(channel);
    }
    
    /**
     * Writes to an item in NV memory. The data is padded to 128 bytes.
     * 
     * @param itemId
     *            id of the NV item.
     * @param data
     *            data byte array to write to the item.
     * @throws ChannelException
     *             on write failure.
     */
    @Override
    public void writeNVItem(GenericCommunicationChannel channel, int itemId, byte[] data) throws ChannelException {
        byte[] payload = new byte[128];
        System.arraycopy(data, 0, payload, 0, data.length);
        transport.writeChannelPayload(channel.getChannelIndex(), itemId, payload);
    }
    
    /**
     * A convenience method for retrieving the data of NV items.
     * 
     * @param itemId
     *            NV item with data to retrieve.
     * @return a byte array containing the data of the read NV item.
     * @throws ChannelException
     *             on comm failure.
     */
    @Override
    public byte[] readNvItem(GenericCommunicationChannel channel, int itemId) throws ChannelException {
        return transport.readChannelPayload(channel.getChannelIndex(), itemId);
    }
    
    @Override
    public GenericProtocol getNewInstance() {
        return createDefault();
    }
}
