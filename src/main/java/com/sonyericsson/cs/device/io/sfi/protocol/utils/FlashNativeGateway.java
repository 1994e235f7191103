/*
 * Wraps the native flash layer in one lazily created, shared gateway. Each operation forwards to
 * the matching native method and returns its boolean or string as is. When the native call throws
 * an IOException, it logs an error code specific to that operation. It then rethrows the failure
 * wrapped in a ChannelException for channel operations, or in a new IOException for connect and
 * disconnect. Callers such as FlashStreamWriter reach every native call through getInstance, so
 * they all share one native layer.
 */
package com.sonyericsson.cs.device.io.sfi.protocol.utils;

import com.sonyericsson.cs.device.io.sfi.protocol.errors.ErrorCode;
import com.sonyericsson.cs.generic.nativelayer.NativeLayers;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;

import java.io.IOException;

public class FlashNativeGateway {
    /**
     * Set once at construction. It is the only route to the native methods.
     */
    private SFIFlashNativeLayer nativeLayer;
    private static FlashNativeGateway instance;
    public static int depth;
    private static final LoggerInterface logger;
    private static final String ERROR_MESSAGE;

    static {
        ERROR_MESSAGE = "";
        logger = LoggingHandler.createLogger();
    }

    /**
     * Objects built here are separate from the singleton that getInstance returns.
     */
    public FlashNativeGateway(SFIFlashNativeLayer nativeLayer) {
        this.nativeLayer = nativeLayer;
    }

    /**
     * The layer comes from NativeLayers.choose, with SFIFlashNativeLayer::new as the constructor
     * it is given. Later calls return the same gateway.
     */
    public static FlashNativeGateway getInstance() {
        if (FlashNativeGateway.instance == null) {
            FlashNativeGateway.instance = new FlashNativeGateway(
                    NativeLayers.choose(SFIFlashNativeLayer.class, SFIFlashNativeLayer::new));
        }
        return FlashNativeGateway.instance;
    }

    /**
     * No exception handling here, because the native cleanup declares no IOException.
     */
    public boolean cleanup() {
        return this.nativeLayer.cleanup();
    }

    public boolean changeState(int channelIndex, int state) throws ChannelException {
        try {
            return this.nativeLayer.changeState(channelIndex, state);
        }
        catch (IOException e) {
            final String message = ERROR_MESSAGE;
            FlashNativeGateway.logger.error(ErrorCode.EC_F9_B03, message);
            // The original IOException stays as the cause, so callers that only handle
            // ChannelException still see why the device call failed.
            throw new ChannelException(e);
        }
    }

    public boolean connect(String comPort, int baudRate) throws IOException {
        try {
            return this.nativeLayer.connect(comPort, baudRate);
        }
        catch (IOException e) {
            final String message = ERROR_MESSAGE;
            FlashNativeGateway.logger.error(ErrorCode.EC_F9_B07, message);
            // Wrapped in a fresh IOException so the method keeps its IOException signature while
            // the failure is logged with its own code.
            throw new IOException(e);
        }
    }

    public String getInfo(int info) throws ChannelException {
        try {
            return this.nativeLayer.getInfo(info);
        }
        catch (IOException e) {
            final String message = ERROR_MESSAGE;
            FlashNativeGateway.logger.error(ErrorCode.EC_F9_B08, message);
            throw new ChannelException(e);
        }
    }

    public boolean openFlashStream(int channelIndex, int streamType) throws ChannelException {
        try {
            return this.nativeLayer.openFlashStream(channelIndex, streamType);
        }
        catch (IOException e) {
            final String message = ERROR_MESSAGE;
            FlashNativeGateway.logger.error(ErrorCode.EC_F9_B09, message);
            throw new ChannelException(e);
        }
    }

    /**
     * bufferLength is passed through untouched. FlashStreamWriter always passes the full length of
     * the array.
     */
    public boolean writeStream(int channelIndex, byte[] buffer, int bufferLength) throws ChannelException {
        try {
            return this.nativeLayer.writeStream(channelIndex, buffer, bufferLength);
        }
        catch (IOException e) {
            final String message = ERROR_MESSAGE;
            FlashNativeGateway.logger.error(ErrorCode.EC_F9_B0B, message);
            throw new ChannelException(e);
        }
    }

    public boolean closeStream(int channelIndex) throws ChannelException {
        try {
            return this.nativeLayer.closeStream(channelIndex);
        }
        catch (IOException e) {
            final String message = ERROR_MESSAGE;
            FlashNativeGateway.logger.error(ErrorCode.EC_F9_B0A, message);
            throw new ChannelException(e);
        }
    }

    /**
     * Unlike the stream calls, a failure here surfaces as an IOException, which FlashStreamWriter
     * lets escape from its finally block.
     */
    public boolean disconnect(int channelIndex) throws IOException {
        try {
            return this.nativeLayer.disconnect(channelIndex);
        }
        catch (IOException e) {
            final String message = ERROR_MESSAGE;
            FlashNativeGateway.logger.error(ErrorCode.EC_F9_B04, message);
            throw new IOException(e);
        }
    }

}
