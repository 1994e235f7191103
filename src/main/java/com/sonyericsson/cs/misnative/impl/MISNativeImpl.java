/*
 * Implements every MISNativeApi operation as a native method, so each call goes straight into the
 * native library that the bundle activator loads when the bundle starts; nothing works if a method
 * is called before that load. MISNativeFactory.create supplies this constructor to
 * NativeLayers.choose. Callers first open a device to get a handle, pass that handle as the last
 * argument to the device methods, and close it at the end of the session.
 */
package com.sonyericsson.cs.misnative.impl;

import com.sonyericsson.cs.generic.j.a;
import com.sonyericsson.cs.misnative.api.MISCallbackHandler;
import com.sonyericsson.cs.misnative.api.MISNativeApi;

import java.io.IOException;

@a
public class MISNativeImpl implements MISNativeApi {

    /**
     * The returned handle is the deviceId the other device methods take; valid instance IDs come
     * from getAllDeviceInstanceIds.
     */
    public native int openByDeviceInstanceId(String altName) throws IOException;

    public native boolean setSignal(int outputNbr, boolean on, int deviceId) throws IOException;

    public native boolean getSignal(int signalNbr, int deviceId) throws IOException;

    public native boolean setLEDState(int ledId,
                                      int green,
                                      int red) throws IOException;

    /**
     * While polling runs, native code reports the input bit mask through callbackHandleMISEvent;
     * stopPolling ends it, and the bus and UART methods must not run until then.
     */
    public native boolean startPolling(MISCallbackHandler misCallbackHandler, int deviceId) throws IOException;

    public native int pollOnce(int deviceId) throws IOException;

    public native boolean stopPolling(int deviceId) throws IOException;

    public native boolean updateFirmware(byte[] newFirmwareBlocks,
                                         int numberOfFirmwareDownloadUsbPackets,
                                         byte[] verificationHeader,
                                         int firmwareRevision,
                                         int flashState) throws IOException;

    public native String[] getAllDeviceInstanceIds();

    public native String getFirmwareVersion(int deviceId) throws IOException;

    public native boolean setBus(int busId, int deviceId) throws IOException;

    public native boolean sendData(String str, int deviceId) throws IOException;

    public native boolean sendData(byte[] sendBytes, int deviceId) throws IOException;

    public native byte[] receivePlainBytes(int deviceId) throws IOException;

    public native byte[] receiveNbrOfTimedBytes(int nbrOfBytes,
                                                int timeMs,
                                                int deviceId) throws IOException;

    public native boolean emptyRxBuffer(int deviceId) throws IOException;

    public native int rxByteCount(int deviceId) throws IOException;

    public native boolean setBaudrate(int baudrate, int deviceId) throws IOException;

    public native boolean setXONXOFF(boolean xonXOFF, int deviceId) throws IOException;

    public native boolean resetDevice(int deviceId) throws IOException;

    public native boolean close(int deviceId) throws IOException;

    public native int getMaxCommunicationSpeed();

    public native int getMaxAllowedBufferSize();

    public native boolean resetCommunication(int deviceId) throws IOException;

    public static int counter;
    /**
     * MISResourceLocator.getSecondaryFile inverts this when its count is nonzero, and
     * getPrimaryFile increments that count while this is true.
     */
    public static boolean flag;

}
