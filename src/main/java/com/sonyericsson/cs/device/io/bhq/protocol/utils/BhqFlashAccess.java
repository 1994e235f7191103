package com.sonyericsson.cs.device.io.bhq.protocol.utils;

import com.sonyericsson.cs.device.io.bhq.protocol.error.BhqErrorCode;
import com.sonyericsson.cs.generic.nativelayer.NativeLayers;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;

import java.io.IOException;

/**
 * Channel index based access to the native BHQ flash layer.
 * 
 */

public class BhqFlashAccess {

    private BHQFlashNativeLayer nativeLayer;

    private static LoggerInterface logger;
    private static BhqFlashAccess instance;

    private static final String strings;

    static {
        strings = decode("");
        logger = LoggingHandler.createLogger();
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
                key = 97;
                break;
            case 1:
                key = 16;
                break;
            case 2:
                key = 91;
                break;
            case 3:
                key = 1;
                break;
            default:
                key = 85;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Instance accessor. The native layer is the class that the system property named as its type gives (a
     * stand-in), else the native one.
     * 
     * @return the shared instance to be used for operations towards the phone.
     */
    public static BhqFlashAccess getInstance() {
        if (instance == null) {
            BHQFlashNativeLayer nativeLayerInst = NativeLayers.choose(BHQFlashNativeLayer.class,
                    BHQFlashNativeLayer::new);
            instance = new BhqFlashAccess(nativeLayerInst);
        }
        return instance;
    }

    /**
     * De-allocates the native library.
     * 
     * @return true on success.
     **/
    public boolean cleanup() {
        return nativeLayer.cleanup();
    }

    /**
     * Constructor.
     * 
     * @param nativeLayerInst
     *            is the native layer instance.
     */
    public BhqFlashAccess(final BHQFlashNativeLayer nativeLayerInst) {
        nativeLayer = nativeLayerInst;
    }

    /**
     * Changes the phones state.
     * 
     * @param state
     *            to change to.
     * @return true on success.
     * @throws ChannelException
     *             on native call failure.
     */
    public boolean changeState(final int channelIndex, final int state) throws ChannelException {
        try {
            return nativeLayer.changeState(toNativeId(channelIndex), state);
        } catch (IOException e) {
            logger.error(BhqErrorCode.EC_F9_A0D, strings);
            throw new ChannelException(e);
        }
    }

    /**
     * Retrieves the data of a NV item.
     * 
     * @param nvitem
     *            to read from.
     * @return byte[] containing the data of the item.
     * @throws ChannelException
     *             on native call failure.
     */
    public byte[] getNvItemData(final int channelIndex, final int nvitem) throws ChannelException {
        try {
            return nativeLayer.getNVItemData(toNativeId(channelIndex), nvitem);
        } catch (IOException e) {
            logger.error(BhqErrorCode.EC_F9_A0D, strings);
            throw new ChannelException(e);
        }
    }

    /**
     * Sends a NV item.
     * 
     * @param nvitem
     *            id to write to.
     * @param data
     *            to send to the phone.
     * @return true on success.
     * @throws ChannelException
     *             on native call failure.
     */
    public boolean setNvItemData(final int channelIndex, final int nvitem, final byte[] data)
            throws ChannelException {
        try {
            return nativeLayer.setNVItemData(toNativeId(channelIndex), nvitem, data);
        } catch (IOException e) {
            logger.error(BhqErrorCode.EC_F9_A0D, strings);
            throw new ChannelException(e);
        }
    }

    /**
     * Reads the DRM status.
     * 
     * @param channelIndex
     *            the connection index.
     * @return byte[].
     * @throws ChannelException
     *             on failure.
     */
    public byte[] getDrmStatus(final int channelIndex) throws ChannelException {
        try {
            return nativeLayer.getDRMStatus(toNativeId(channelIndex));
        } catch (IOException e) {
            logger.error(BhqErrorCode.EC_F9_A0F, strings);
            throw new ChannelException(e);
        }
    }

    /**
     * Performs a connection towards the cable provided as parameter.
     * 
     * @param channelIndex
     *            the phone to connect to.
     * @return true on operation success.
     * @throws IOException
     *             on native layer IO failure.
     */
    public boolean connect(final int channelIndex) throws IOException {
        try {
            return nativeLayer.connect(toNativeId(channelIndex));
        } catch (IOException e) {
            logger.error(BhqErrorCode.EC_F9_A07, strings);
            throw new IOException(e);
        }
    }

    /**
     * Pokes the native layer for cable information.
     * 
     * @param channelIndex
     *            the phone to read from.
     * @return string containing the product info.
     * @throws ChannelException
     *             on native layer IO failure.
     */
    public String getInfo(final int channelIndex) throws ChannelException {
        try {
            return nativeLayer.getInfo(toNativeId(channelIndex));
        } catch (IOException e) {
            logger.error(BhqErrorCode.EC_F9_A08, strings);
            throw new ChannelException(e);
        }
    }

    /**
     * Opens a stream for flashing.
     * 
     * @return true on operation success.
     * @throws ChannelException
     *             on native layer IO failure.
     */
    public boolean openFlashStream(final int channelIndex) throws ChannelException {
        try {
            return nativeLayer.openFlashStream(toNativeId(channelIndex));
        } catch (IOException e) {
            logger.error(BhqErrorCode.EC_F9_A09, strings);
            throw new ChannelException(e);
        }
    }

    /**
     * Opens a simlock stream, passing the session key.
     * 
     * @param channelIndex
     *            to perform operation on.
     * @param sessionKey
     *            to pass to BhqLoader.
     * @param size
     *            of the stream.
     * @return true on success.
     * @throws ChannelException
     *             on native layer IO failure.
     */
    public boolean openSimlockStream(final int channelIndex, final byte[] sessionKey, final int size)
            throws ChannelException {
        try {
            return nativeLayer.openSimlockStream(toNativeId(channelIndex), sessionKey, size);
        } catch (IOException e) {
            logger.error(BhqErrorCode.EC_F9_A0A, strings);
            throw new ChannelException(e);
        }
    }

    /**
     * Writes bytes to the native library.
     * 
     * @param bytes
     *            to write.
     * @param length
     *            of data to write.
     * @return true on success.
     * @throws ChannelException
     *             on native layer IO failure.
     */
    public boolean writeStream(final int channelIndex, final byte[] bytes, final int length)
            throws ChannelException {
        try {
            return nativeLayer.writeStream(toNativeId(channelIndex), bytes, length);
        } catch (IOException e) {
            logger.error(BhqErrorCode.EC_F9_A0B, strings);
            throw new ChannelException(e);
        }
    }

    /**
     * Closes the open stream.
     * 
     * @param channelIndex
     *            to close the stream for.
     * @return true on success.
     * @throws ChannelException
     *             on native layer IO failure.
     */
    public boolean closeStream(final int channelIndex) throws ChannelException {
        try {
            return nativeLayer.closeStream(toNativeId(channelIndex));
        } catch (IOException e) {
            logger.error(BhqErrorCode.EC_F9_A0C, strings);
            throw new ChannelException(e);
        }
    }

    /**
     * Disconnect from cable; similar to {@link BhqFlashAccess#connect(int)}.
     * 
     * @param channelIndex
     *            to disconnect from.
     * @return true on success.
     * @throws IOException
     *             on native layer failure.
     */
    public boolean disconnect(final int channelIndex) throws IOException {
        try {
            return nativeLayer.disconnect(toNativeId(channelIndex));
        } catch (IOException e) {
            logger.error(BhqErrorCode.EC_F9_A0E, strings);
            throw new IOException(e);
        }
    }

    private long toNativeId(final int connectID) {
        return (long) connectID & 0xFFFFFFFFL;
    }
    
    public static boolean flag;
}
