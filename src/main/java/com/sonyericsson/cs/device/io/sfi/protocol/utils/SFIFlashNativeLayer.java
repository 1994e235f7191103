/*
 * Declares the entry points into the native flash library, along with the int codes for state
 * changes and file types passed through them. Every method is protected and native.
 * FlashNativeGateway, in the same package, is the class that calls them and turns their
 * IOExceptions into logged errors.
 */
package com.sonyericsson.cs.device.io.sfi.protocol.utils;

import com.sonyericsson.cs.generic.annotation.Keep;

import java.io.IOException;

@Keep
public class SFIFlashNativeLayer {

    /**
     * Values for the state argument of changeState.
     */
    public static final int STATE_CHANGE_OBM_TO_FLASHER = 0;

    public static final int STATE_CHANGE_OBM_TO_ONLINE = 1;

    public static final int STATE_CHANGE_OBM_TO_SHUTDOWN = 2;

    /**
     * Values passed as streamType to openFlashStream. FlashStreamWriter treats type 2 specially by
     * skipping 4 leading bytes, and type 4 by using 4,096-byte chunks.
     */
    public static final int FILETYPE_BP_LOADER = 0;

    public static final int FILETYPE_BP_IMAGE = 1;

    public static final int FILETYPE_AP_LOADER = 2;

    public static final int FILETYPE_AP_SECURITY = 3;

    public static final int FILETYPE_AP_IMAGE = 4;

    protected native boolean cleanup();

    protected native boolean connect(String comPort, int baudRate) throws IOException;

    protected native String getInfo(int info) throws IOException;

    protected native boolean openFlashStream(int channelIndex, int streamType) throws IOException;

    protected native boolean writeStream(int channelIndex, byte[] buffer, int bufferLength) throws IOException;

    protected native boolean closeStream(int channelIndex) throws IOException;

    protected native boolean changeState(int channelIndex, int state) throws IOException;

    protected native boolean disconnect(int channelIndex) throws IOException;

}
